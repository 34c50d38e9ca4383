/*
 * Shows the .jpg, .png and .jpeg files of one folder, whose path comes in the "ImageFloderModel"
 * extra, in a four-column grid. Tapping the edit title toggles a bottom popup with make, delete
 * and print actions; each acts on the adapter's current selection. Make returns the selected paths
 * with code 112, back returns 113, and a confirmed folder delete returns 114 with the folder's
 * position and path. The delete action opens a list popup with two choices: delete the whole
 * folder, or delete the selected images through AlbumHelper and then clear the selection through a
 * Handler. When a started activity returns code 2 with a "bitmap" extra, the images in
 * "printbitmap" are copied into the folder on a background task and appended to the grid.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.PhotoFloderItemAdapter2;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.util.AlbumHelper;
import com.soldalin.mpa.util.FileUtil;
import com.soldalin.mpa.util.ImageUtils;
import com.soldalin.mpa.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 相册编辑item
 *
 * @ClassName: PhotoFloderItemActivity
 */
public class PhotoFloderItemActivity extends Activity implements OnClickListener {
    private PhotoFloderItemAdapter2 mPhotoFloderItemAdapter2;
    private ImageView iv_back;
    private ImageView iv_camera;
    private TextView tv_title;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView edit_title;

    private RelativeLayout local_photo_topbar;

    private View dlg_edit;
    private TextView tv_make;
    private TextView tv_delete;
    private TextView tv_print;
    /**
     * Static, so it is shared by every instance. onStop resets it, and onResume sets it to whether
     * this screen's edit popup is showing, so each visible screen keeps its own edit mode.
     */
    public static boolean edit_token = false;
    /**
     * Column count for the GridLayoutManager built in initView.
     */
    private static final int grideViewColumn = 4;

    private PopupWindow popupWindow;

    private Context context;
    private File imageDir;
    private String floderStr;
    /**
     * Read from the "FloderPosition" extra, or -1 if it is absent; it is only sent back in the
     * folder-delete result.
     */
    private int FloderPosition;

    private EditClickInf mEditClickInf;
    private CancelEditInf mCancelEditInf;
    private ArrayList<String> allFromEdit;

    private AlertDialog deletFolderDialog;
    private View dlg_delete_folder;
    private View popup_mark;
    private ListPopupWindow mListPopupWindow;
    /**
     * Backing list of listPopuAdapter; it is edited in place and the adapter is then notified, so
     * this same object must stay bound.
     */
    private List<String> listPopuStrLists = new ArrayList<>();
    private ArrayAdapter listPopuAdapter;
    /**
     * Items handed back in "printbitmap" by a started activity; ImgRefreshTask copies each item's
     * path into the folder.
     */
    private ArrayList<GridItem> printimagepart = new ArrayList<GridItem>();
    private List<String> imageSreList = new ArrayList<>();
    /**
     * The list object given to the adapter; getImageSreList clears and refills this same instance
     * on every call.
     */
    private List<String> imageSreList2 = new ArrayList<>();
    private AlbumHelper helper;
    /**
     * Snapshot of the adapter's selected paths, taken when make, delete or print is tapped; the
     * delete-image choice uses the snapshot taken when delete was tapped.
     */
    private List<String> item_selter=new ArrayList<>();
    /**
     * GridItems built from the selection for PrintFirstActivity; each print tap appends to it.
     */
    public  List<GridItem> printList= new ArrayList<GridItem>();
    private RecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_localphoto_depot);
        // Application context, used for toasts, inflating the popups, AlbumHelper and
        // SharedPreferences.
        context = this.getApplicationContext();
        // initView must run before initData, because initData sets the adapter on the
        // mRecyclerView that initView finds.
        initView();
        initData();
    }

    private void initView() {
        local_photo_topbar = (RelativeLayout) findViewById(R.id.local_photo_topbar);
        local_photo_topbar.setVisibility(View.VISIBLE);
        mRecyclerView  = (RecyclerView) findViewById(R.id.floder_item_recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), grideViewColumn));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_camera.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.local_photo_title);
        tv_title.setVisibility(View.VISIBLE);

        tv_title2 = (TextView) findViewById(R.id.tv_title);
        tv_title2.setVisibility(View.GONE);

        tv_title3=(TextView) findViewById(R.id.tv_title2);
        tv_title3.setVisibility(View.GONE);
        edit_title = (TextView) findViewById(R.id.iv_title);
        edit_title.setOnClickListener(this);

        popup_mark = findViewById(R.id.listPopupWindow_mark);

        // Inflated without a parent; the popup is created non-focusable (last argument false), so
        // key presses still reach the activity's onBackPressed.
        dlg_edit = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dlg_edit, null);
        tv_make = (TextView) dlg_edit.findViewById(R.id.tv_make);
        tv_make.setOnClickListener(this);
        tv_delete = (TextView) dlg_edit.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_print=(TextView) dlg_edit.findViewById(R.id.tv_print);
        tv_print.setVisibility(View.VISIBLE);
        tv_print.setOnClickListener(this);
        popupWindow = new PopupWindow(dlg_edit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.anim_popup_dir);

        // Must come after popup_mark is found, because the list popup uses it as its anchor.
        initListPopupWindow();// 删除文件夹

    }

    private void initData() {
        Intent intent = getIntent();
        floderStr = intent.getStringExtra("ImageFloderModel");
        FloderPosition = intent.getIntExtra("FloderPosition", -1);

        // getImageSreList runs twice here. Each call rescans the folder, refills imageSreList2 and
        // sets imageDir, which the adapter constructor then reads.
        if (getImageSreList() != null) {
            mPhotoFloderItemAdapter2 = new PhotoFloderItemAdapter2(getApplication(), PhotoFloderItemActivity.this, getImageSreList(),imageDir.getAbsolutePath());
            mRecyclerView.setAdapter(mPhotoFloderItemAdapter2);
        }
    }

    private List<String> getImageSreList() {
        imageDir = new File(floderStr);
        imageSreList2.clear();
        // Keeps bare file names, not paths; endsWith is case-sensitive, so a name such as "A.JPG"
        // is skipped. The adapter gets the folder path separately.
        imageSreList = Arrays.asList(imageDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"));
            }
        }));
        // The list from Arrays.asList can be reversed in place because it supports set, even
        // though it cannot grow.
        Collections.reverse(imageSreList);
        // A "T" entry always comes first, so file names start at index 1. For example, a.jpg and
        // b.png listed in that order give ["T", "b.png", "a.jpg"].
        imageSreList2.add("T");
        imageSreList2.addAll(imageSreList);
        imageSreList = null;
        return imageSreList2;
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode the same way the cancel branch of the title does, but it does not
        // report the change to mEditClickInf.
        if (edit_token) {
            edit_token = false;
            edit_title.setText("编辑");
            if (mCancelEditInf != null)
                mCancelEditInf.cancelEditClick();
            popupWindow.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These MPAApplication flags are cleared on every result, whatever its code.
        MPAApplication.isSecond = false;
        MPAApplication.isSkip = false;
        // Only result code 2 with a "bitmap" extra starts the copy; the items themselves are read
        // from "printbitmap".
        if (resultCode == 2 && data.hasExtra("bitmap")) {

            setGridViewAdapter(data);
        }
    }

    private void setGridViewAdapter(Intent data) {

        printimagepart = (ArrayList<GridItem>) data.getSerializableExtra("printbitmap");

        // The string argument is never read by doInBackground.
        ImgRefreshTask task = new ImgRefreshTask();
        task.execute(new String[]{""});

    }
    
    

    @Override
    protected void onStop() {
        super.onStop();
        edit_token = false;
    }

    @Override
    protected void onDestroy() {
        // Make, print, a folder delete and back can finish with the edit popup still shown.
        popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        edit_token = popupWindow.isShowing();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Code 113 tells the caller the user left without choosing anything.
                setResult(113, null);
                finish();
                break;
            case R.id.iv_title:
                // Both branches end by passing the new edit_token value to mEditClickInf, if one
                // is registered.
                if (edit_token) {
                    edit_token = false;
                    edit_title.setText("编辑");
                    if (mCancelEditInf != null)
                        mCancelEditInf.cancelEditClick();
                    popupWindow.dismiss();
                } else {
                    edit_token = true;
                    edit_title.setText("取消");
                    showPopupWindow();
                }
                if (mEditClickInf != null)
                    mEditClickInf.editClick(edit_token);
                break;
            case R.id.tv_make:
            	// Make returns the selected paths under the key "PhotoFloderItemActivity" with
            	// code 112. With nothing selected it shows a toast and the screen stays open.
            	item_selter = mPhotoFloderItemAdapter2.getItemSelterList();
                if(item_selter.size()>0){
                    final Intent intent = new Intent();
                    intent.putStringArrayListExtra("PhotoFloderItemActivity", (ArrayList<String>) item_selter);
                    setResult(112, intent);
                    finish();
                }else{
                    Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_delete:
            	item_selter = mPhotoFloderItemAdapter2.getItemSelterList();
                // The labels are rebuilt on every tap so the second entry shows the current count;
                // for example, 3 selected gives "删除图片(3)".
                listPopuStrLists.clear();
                listPopuStrLists.add("删除文件夹");
                listPopuStrLists.add("删除图片(" + item_selter.size() + ")");
                listPopuAdapter.notifyDataSetChanged();
                mListPopupWindow.show();
                break;
            case R.id.tv_print:
            	item_selter = mPhotoFloderItemAdapter2.getItemSelterList();
                if(item_selter.size()>0){
                	for(String item:item_selter){
                		printList.add(new GridItem(item,item,null));
                	}
                    // Print opens PrintFirstActivity directly with both the path list and the
                    // GridItem list, then finishes without setting a result.
                    Intent intent = new Intent(this,PrintFirstActivity.class);
                    intent.putStringArrayListExtra("bitmap", (ArrayList<String>) item_selter);
                    intent.putExtra("printbitmap",(Serializable)printList);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initListPopupWindow() {
        listPopuStrLists.add("删除文件夹");
        listPopuStrLists.add("删除图片");
        mListPopupWindow = new ListPopupWindow(this);
        listPopuAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, listPopuStrLists);
        mListPopupWindow.setAdapter(listPopuAdapter);
        // The width is 500 pixels; the height wraps the two entries.
        mListPopupWindow.setWidth(500);
        mListPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        mListPopupWindow.setAnchorView(popup_mark);
        mListPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        mListPopupWindow.setModal(true);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListPopupWindow.dismiss();
                switch (position) {
                    case 0:
                        // The confirm view is inflated again for each folder delete, so setView
                        // always gets a view with no parent.
                        initDlgCreatFolder();
                        deletFolderDialog = new AlertDialog.Builder(PhotoFloderItemActivity.this).setView(dlg_delete_folder).show();
                    
                        break;
                    case 1:
                    	
                        // Deletes each path in the snapshot taken when delete was tapped, after
                        // the shared AlbumHelper is initialized with the application context.
                        if(item_selter.size()>0){
                        	helper=AlbumHelper.getHelper();
                        	helper.init(context);
                            for(int i=0;i<item_selter.size();i++){
                            	Log.i("removeAllSelect", "++++++++item_selter++"+i);
                            	Log.i("deleteImage", "++++++++"+item_selter.get(i));
                            	helper.deleteImage(item_selter.get(i));
                            }
                            // The adapter's selection is cleared through the handler's queue,
                            // after all deletes have run.
                            imgRefreshHandler.sendEmptyMessage(0);
                        }else{
                            Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    private void initDlgCreatFolder() {
        dlg_delete_folder = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dlg_creat_folder, null);
        TextView delete_tv = (TextView) dlg_delete_folder.findViewById(R.id.dlg_creat_folder_tv);
        delete_tv.setText("确定删除此文件夹");
        EditText et = (EditText) dlg_delete_folder.findViewById(R.id.dlg_creat_folder_et);
        // The create-folder dialog layout is reused as a yes/no prompt by hiding its text field.
        et.setVisibility(View.GONE);
        Button dlg_cancel = (Button) dlg_delete_folder.findViewById(R.id.dlg_creat_folder_cancel);
        Button dlg_affirm = (Button) dlg_delete_folder.findViewById(R.id.dlg_creat_folder_affirm);
        dlg_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消删除
                deletFolderDialog.dismiss();
            }
        });
        dlg_affirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定删除
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileUtil.deleteSdCardeFile(imageDir);
                            SharedPreferencesUtil.getInstance(context,
                                    "xingluoimg").removeData(imageDir.getName());
                        } catch (Exception e) {
                            Log.i("removeData", "eeee+++" + e);
                        }
                    }
                }).start();
                // Code 114 with the position and path is set and the activity is finished at once,
                // without waiting for that thread.
                Intent intent = new Intent();
                intent.putExtra("FloderPosition", FloderPosition);
                intent.putExtra("ImageFloderModel", floderStr);
                Log.i("OnImageFloderClick", "++FloderPosition+++" + FloderPosition);
                setResult(114, intent);
                finish();
                deletFolderDialog.dismiss();
            }
        });
    }

    /**
     * Created during construction on the main thread, so its messages are handled there and can
     * safely touch the adapter.
     */
    Handler imgRefreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("handleMessage", "handleMessage");
            mPhotoFloderItemAdapter2.removeAllSelect();
        }
    };

    /**
     * Copies the returned images into this folder off the main thread, then hands their new names
     * to the adapter back on the main thread.
     */
    class ImgRefreshTask extends AsyncTask<String, Void, List<String>> {
        protected List<String> doInBackground(String... param) {

            List<String> fileNameList = new ArrayList<String>();
            for (int i = 0; i < printimagepart.size(); i++) {
                // The time and the index are added as numbers before the concatenation: a time of
                // 1000 and i = 2 give "1002.png", so names within one batch differ by the index.
                String fileName = System.currentTimeMillis() + i + ".png";
                String filePath = imageDir.getAbsolutePath()+"/"+fileName ;
                // The source is each GridItem's path; the target is the new name inside imageDir.
                ImageUtils.copyFile(context, printimagepart.get(i).getPath(), filePath);
                // New names are returned for the adapter, which appends them to its list
                // (imageSreList2).
                fileNameList.add(fileName);

            }
            return fileNameList;
        }

        protected void onPostExecute(List<String> bean) {
            super.onPostExecute(bean);
            mPhotoFloderItemAdapter2.addAllNewImg(bean);
        }

    }

    /**
     * Gives other code access to the edit/cancel title view.
     */
    public View getEditTitle() {
        return edit_title;
    }

    public void showPopupWindow() {
        // 此处的tv_title是你点击后要让pop显示依赖的view 可以是任何你想要依赖的控件
        // 此处的 0 0则是偏移量,调整pop显示的坐标
        popupWindow.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);

    }

    // 取消按钮回调借口
    public interface CancelEditInf {
        /**
         * Called when edit mode is left from the title or from back.
         */
        public void cancelEditClick();
    }

    /**
     * Stores the single cancel listener; a later call replaces the earlier one.
     */
    public void getPhotoMakeInf(CancelEditInf mCancelEditInf) {
        this.mCancelEditInf = mCancelEditInf;
    }

    // 编辑按钮回调借口
    public interface EditClickInf {
        /**
         * Receives the edit state after each title tap: true when entering edit mode, false when
         * leaving it.
         */
        public void editClick(boolean edit);
    }

    /**
     * Stores the single edit-state listener; a later call replaces the earlier one.
     */
    public void getEditClickInf(EditClickInf mEditClickInf) {
        this.mEditClickInf = mEditClickInf;
    }
}
