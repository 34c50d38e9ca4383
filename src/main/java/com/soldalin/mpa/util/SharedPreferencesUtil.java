/*
 * Process-wide wrapper around one SharedPreferences file and one shared Editor, both created on
 * the first getInstance call. FileUtil.createSDCardDirFile stores each new folder as a
 * name-to-path entry through editorData. getAllFolder and getAllFolderDir read every stored value
 * back as a folder path.
 */
package com.soldalin.mpa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.soldalin.mpa.model.ImageFloderModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 *  文件夹操作类
 *
 */
public class SharedPreferencesUtil {

    private static SharedPreferences mySharedPreferences;
    /**
     * A single static Editor is reused by every write; each editorData or removeData call commits
     * at once.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferencesUtil instance = null;

    //单例模式
    private SharedPreferencesUtil() {

    }
    /**
     * Double-checked singleton: only the first call's context opens the store, and later calls
     * return the same instance whatever context or name they pass.
     */
    public static SharedPreferencesUtil getInstance(Context context, String  preferencesName) {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    initData(context,preferencesName);
                }
                instance = new SharedPreferencesUtil();
            }
        }
        return instance;
    }
    /**
     * 重复获取Mode，相同文件名下的sp是同一个，不能重复获取，避免取到数据不一致
     */
    private static void initData(Context context,String preferencesName) {

        mySharedPreferences = context.getSharedPreferences("test",context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        editor=mySharedPreferences.edit();
    }
    /**
     * 保存数据
     * @param  key 存储节点
     * @param  value 存储的值
     */
    public  void  editorData(String key, String value){
        //用putString的方法保存数据
        editor.putString(key, value);
        //提交当前数据
        editor.commit();

    }
    /**
     * 移除 数据
     * @param  folderName 存储节点
     */
    public  void  removeData(String folderName){
        //用remove的方法 移除数据
        editor.remove(folderName);
        //提交当前数据
        editor.commit();
        Log.i("removeData", "key+++"+folderName);

    }

    /**
     *获取 文件夹信息
     *
     * @param folderName
     * @return
     */
    public Collection<? extends ImageFloderModel> getAllFolder(String folderName) {
        // Every entry in the store becomes one model with its value as the directory. Each value
        // is cast to String, so a non-string entry throws ClassCastException.
        List<ImageFloderModel> mImageFloders = new ArrayList<ImageFloderModel>();
        //获得文件夹map
        Map<String, ?> allContent = 	mySharedPreferences.getAll();
        // A null map returns null rather than an empty list.
        if (allContent != null) {
            for (Map.Entry<String, ?> entry : allContent.entrySet()) {
                String  folderDir=(String)entry.getValue();
                ImageFloderModel mImageFloderModel =new ImageFloderModel();
                mImageFloderModel.setDir(folderDir);
                mImageFloders.add(mImageFloderModel);
                Log.i("folderDir", "+++++"+ folderDir);

            }
            return mImageFloders;
        } else {
            return null;
        }
    }
    /**
     *获取 文件夹信息
     *value为图片存放的路径dir
     * @param folderName
     * @return
     */
    public List<String> getAllFolderDir(String folderName) {
        // Same walk as getAllFolder, but it returns the raw path strings in the map's iteration
        // order, which Map does not guarantee.
        List<String> strDir = new ArrayList<String>();

        Map<String, ?> allContent = 		mySharedPreferences.getAll();
        if (allContent != null) {
            for (Map.Entry<String, ?> entry : allContent.entrySet()) {
                strDir.add((String)entry.getValue());
                Log.i("mySharedPreferences", "++++strDir"+entry.getValue());

            }
            return strDir;
        } else {
            return null;
        }
    }

}
