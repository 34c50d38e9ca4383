package com.soldalin.mpa.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class FileUtil {

	private FileUtil() {
	}

	/**
	 * 返回的图片路径格式化
	 * @param filePath
	 * @return
	 */
	public static String getFormatFilePath(String filePath) {
		String path = "";
		if (!TextUtils.isEmpty(filePath)) {
			path = filePath;
			if (!path.startsWith("file://")) {
				path = "file://" + path;
			}
		}
		return path;
	}

	/**
	 * 在SD卡上创建文件夹方法
	 *
	 */
	public static String createSDCardDirFile(Context context,String folderName) {
		String storePath=null;
		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			storePath = sdcardDir.getPath() + "/"
					+ Config.FolderName + "/" + folderName;
			File path = new File(storePath);
			// The path is returned and stored under folderName only when the folder did not exist;
			// an existing folder or a missing card gives null.
			if (!path.exists()) {
				// 若不存在，创建目录
				path.mkdirs();
				SharedPreferencesUtil.getInstance(context,Config.FolderName).editorData(folderName,storePath);

				Toast.makeText(context, "文件夹创建成功，存在 \n+SD卡/"+Config.FolderName+"/"+folderName, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, "文件夹已存在", Toast.LENGTH_SHORT)
				.show();
				storePath=null;
			}
		}else{
			Toast.makeText(context, "内存卡不存在", Toast.LENGTH_SHORT)
			.show();
		}
		return storePath;
	}
	/*
	 * java删除文件或目录的方法(如果是一个目录，其子目录一并删除)
	 *
	 */
	public static void deleteSdCardeFile(File file){
		if(file.isFile()){
			file.delete();
		}
		else if(file.isDirectory()){
			File[] childFile=file.listFiles();
			// When listFiles gives null or an empty array there is nothing to recurse into, so the
			// directory is deleted directly.
			if(childFile==null||childFile.length==0){
				file.delete();
				return;
			}
			// Children are removed first because a directory can only be deleted once it is empty.
			for(File f:childFile){
				deleteSdCardeFile(f);
			}
			file.delete();
		}

	}

}
