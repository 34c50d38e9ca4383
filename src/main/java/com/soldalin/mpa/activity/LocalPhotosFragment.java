/*
 * Shows the device's photos in a two-page ViewPager: a time-sectioned sticky grid of photos and a
 * two-column grid of folders. On every onStart, AlbumHelper is re-initialised and supplies both
 * the folder list and the grid items. getData then gives each item a section number and binds the
 * grid. Behaviour branches on static flags in MPAApplication (isEmployToLocal, isSecond, isSkip,
 * isDbClick, flag), which other screens also read and write. Selections live in selectList and end
 * up either in EmployActivity or in a result returned to the launching activity. The host must be
 * MainActivity, whose title-bar views and methods are reached by casting context.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.PhotoManagerFolderAdapter2;
import com.soldalin.mpa.adapter.PhotoManagerViewPagerAdapter;
import com.soldalin.mpa.adapter.StickyGridAdapter;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.logic.PhotoManagerPageChangeListener;
import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.model.ImageBucket;
import com.soldalin.mpa.model.ImageFloderModel;
import com.soldalin.mpa.model.ImageItem;
import com.soldalin.mpa.util.AlbumHelper;
import com.soldalin.mpa.util.CommonFuction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * 本地图片
 */

public class LocalPhotosFragment extends Fragment implements PhotoManagerPageChangeListener.OnPageSelectedListener {

    // RadioGroup
    private RadioGroup rg_root;
    // 编辑
    private TextView iv_title;
    // 标题
    private TextView tv_title;
    private TextView tv_title2;
    // ViewPager
    private ViewPager photo_manager_vp;
    // ViewPager
    private List<View> viewList = new ArrayList<View>();
    // 照片Fragment
    private View fragment_localphoto;
    // 按时间存放分组序号
    private Map<String, Integer> sectionMap = new HashMap<>();
    // GridItem
    private List<GridItem> getimageList;
    // GridItem
    public List<GridItem> selectList;
    // GridItem
    public List<GridItem> printList;
    // foldersAdapter
    private PhotoManagerFolderAdapter2 mPhotoManagerFolderAdapter2;
    // SharedPreferences
    private SharedPreferences sp;
    // 下一个分组序号
    private static int section = 1;

    /**
     * Root layout inflated in onCreateView; initview looks up the pager, cursor and title views
     * through it, so it must be set before initview runs.
     */
    private View view;
    /**
     * First pager page, holding the photo GridView and the back-to-top button.
     */
    private View include_contentphoto;
    /**
     * Cursor line handed to the page-change listener; initview hides it straight away.
     */
    private View point_line;
    /**
     * Set from getActivity in onCreate and cast to MainActivity in many places, so hosting this
     * fragment in any other activity fails with a ClassCastException.
     */
    private Context context;
    private boolean isDbClick;
    // Gridview
    private GridView lv_contentphoto;
    // stickyGridAdapter
    private StickyGridAdapter stickyGridAdapter;

    // 返回
    private ImageView iv_back;
    // 相机
    private ImageView iv_camera;

    /**
     * Folder grid on the second pager page, laid out in two columns.
     */
    private RecyclerView folderRecyclerView;
    /**
     * Replaced by a fresh list on every getData call, so the folder adapter shows whichever list
     * was current the last time initPhotosDepotData ran.
     */
    private List<ImageFloderModel> mImageFloders = new ArrayList<>();

    private HashMap<String, ImageBucket> bucketList;
    private ArrayList<ImageItem> imagesList;
    private List<ImageBucket> imagesBucketList2;
    /**
     * Obtained once in onCreate; init(context) is called on it before each rebuild of the folder
     * and grid data.
     */
    private AlbumHelper helper;
    /**
     * Delete button that belongs to MainActivity's title bar; its click listener is set here.
     */
    private TextView tvDelete;

    // 返回到顶部
    private ImageView iv_totop;
    /**
     * Built in initview with the cursor view; StickyGridAdapter also receives it when the grid
     * adapter is created.
     */
    private PhotoManagerPageChangeListener pageChangeListener;

    // 完成
    private TextView tv_confirm;
    /**
     * MainActivity's title layout; it is made visible when the fragment enters isSecond picking
     * mode.
     */
    private LinearLayout ll_title;
    // 制作
    private TextView tv_make;

    private int READ_EXTERNAL_STORAGE = 10;
    /**
     * Collects selected paths across confirm presses in isSecond mode; it is created once in
     * onCreate and this class only ever appends to it.
     */
    private ArrayList<String> allFromEdit;

    // onResume时是否重新加载数据
    private Boolean isResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are created here, before super.onCreate and well before onStart, so getData
        // and the listeners never see null lists.
        context = getActivity();
        helper = AlbumHelper.getHelper();
        selectList = new ArrayList<GridItem>();
        printList = new ArrayList<GridItem>();
        getimageList = new ArrayList<GridItem>();
        allFromEdit = new ArrayList<>();
        Log.i("LocalPhotosFragment", "+++++++onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        view = View.inflate(context, R.layout.fragment_localphoto, null);
        initview();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initview() {
        Log.i("LocalPhotosFragment", "+++++++onCreateView");
        // Second pager page, which holds the folder RecyclerView.
        fragment_localphoto = getLayoutInflater(null).inflate(R.layout.fragment_localphoto_adapter, null);
        folderRecyclerView = (RecyclerView) fragment_localphoto.findViewById(R.id.localphoto_recyclerview);
        folderRecyclerView.setLayoutManager(new GridLayoutManager(folderRecyclerView.getContext(), 2));

        include_contentphoto = View.inflate(context,
                R.layout.include_contentphoto, null);
        lv_contentphoto = (GridView) include_contentphoto
                .findViewById(R.id.lv_contentphoto);
        iv_totop = (ImageView) include_contentphoto.findViewById(R.id.iv_totop);
        point_line = view.findViewById(R.id.curcor_view);

        point_line.setVisibility(View.GONE);
        // Adding order fixes the page indices; the tv_title click depends on the photo grid being
        // index 0.
        viewList.add(include_contentphoto);
        viewList.add(fragment_localphoto);
        photo_manager_vp = (ViewPager) view.findViewById(R.id.photo_manager_vpag);
        // The pager holds two pages: the photo grid, then the folder list.
        photo_manager_vp.setAdapter(new PhotoManagerViewPagerAdapter(viewList));
        pageChangeListener = new PhotoManagerPageChangeListener(context, point_line);
        pageChangeListener.OnPageSelectedListener(this);
        photo_manager_vp.setOnPageChangeListener(pageChangeListener);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        iv_title = (TextView) view.findViewById(R.id.iv_title);
        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        iv_camera.setVisibility(View.GONE);
        // The radio group, title layout and make, confirm and delete buttons all belong to
        // MainActivity, which lets this fragment switch the shared title bar between modes.
        rg_root = ((MainActivity) context).getRadioGroup();
        ll_title = ((MainActivity) context).getTitleLinearLayout();
        tv_make = ((MainActivity) context).getTvMake();
        tv_confirm = ((MainActivity) context).getTvConfirm();
        tvDelete = ((MainActivity) context).getTvDelete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    /**
     * initData runs on every start, so coming back from another activity reloads the data,
     * rebuilds the folder adapter and re-registers every listener.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    /**
     * getData must run first: it rebuilds mImageFloders and creates the grid adapter, and
     * initPhotosDepotData then binds that fresh folder list.
     */
    private void initData() {
        Log.i("LocalPhotosFragment", "+++++++onStart");
        getData();
        initListener();
        initPhotosDepotData();
    }

    private void initPhotosDepotData() {
        // The adapter receives the list built by the most recent getData call. A later getData
        // replaces the field, so a grid delete calls this again to show the rebuilt list.
        mPhotoManagerFolderAdapter2 = new PhotoManagerFolderAdapter2(context, mImageFloders);
        folderRecyclerView.setAdapter(mPhotoManagerFolderAdapter2);

    }

    private void initListener() {
        // 打开相册
        tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to page 0, the photo grid.
                setViewPagetCurrentItem(0);
            }
        });

        // 返回键
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in employ mode clears all mode flags, restores the make/delete buttons and
                // the frame layout, unmarks every item and drops the selection.
                if (MPAApplication.isEmployToLocal) {

                    MPAApplication.isEmployToLocal = false;
                    MPAApplication.isSecond = false;
                    MPAApplication.isSkip = false;
                    MPAApplication.isDbClick = false;
                    MPAApplication.flag = false;
                    tv_confirm.setVisibility(View.GONE);
                    tv_make.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.VISIBLE);
                    ((MainActivity) context).getFrameLinearLayout().setVisibility(
                            View.VISIBLE);
                    ((MainActivity) context).getContentLinearLayout()
                            .setVisibility(View.GONE);
                    ((MainActivity) context).sliding();
                    getEdit().setText("编辑");
                    getTitle().setText("本地图片");
                    // An item with isPick 1 is unpicked; onResume treats isPick 0 as picked.
                    for (GridItem gridItem : getimageList) {
                        gridItem.isPick = 1;
                        gridItem.isSelected = false;

                    }
                    selectList.clear();

                    stickyGridAdapter.notifyDataSetChanged();

                } else {
                    // Both flags set means the screen was opened to pick photos and return a
                    // result. MainActivity is finished, flags and marks are reset, and the return
                    // skips the final sliding call.
                    if (MPAApplication.isSkip && MPAApplication.isSecond) {
                        ((MainActivity) context).finish();
                        MPAApplication.isSecond = false;
                        MPAApplication.isSkip = false;
                        MPAApplication.isDbClick = false;
                        MPAApplication.flag = false;
                        System.out.println("++++1");
                        for (GridItem gridItem : getimageList) {
                            gridItem.isPick = 1;
                            gridItem.isSelected = false;
                        }
                        stickyGridAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // Ordinary edit mode: leave editing, clear every mark and the selection,
                        // and show the frame layout again.
                        if (!MPAApplication.isSkip) {
                            System.out.println("++++3");
                            for (GridItem gridItem : getimageList) {
                                gridItem.isPick = 1;
                                gridItem.isSelected = false;
                            }
                            getEdit().setText("编辑");
                            getTitle().setText("本地图片");
                            MPAApplication.isSecond = false;
                            MPAApplication.isSkip = false;
                            MPAApplication.isDbClick = false;
                            MPAApplication.flag = false;
                            selectList.clear();
                            ((MainActivity) context).getFrameLinearLayout()
                                    .setVisibility(View.VISIBLE);
                            ((MainActivity) context).getContentLinearLayout()
                                    .setVisibility(View.GONE);
                        } else {
                            // isSkip without isSecond is the state left after a pick-mode confirm,
                            // which clears isSecond but not isSkip. In this state MainActivity
                            // switches to its own photos fragment and the pick boxes are hidden.
                            System.out.println("++++2");
                            MPAApplication.isSkip = false;
                            MPAApplication.isDbClick = false;
                            MPAApplication.flag = false;
                            selectList.clear();
                            ((MainActivity) context).showMyPhotosFragment();

                            hide();
                            hidePick();
                            MPAApplication.isSkip = false;
                            getEdit().setText("编辑");
                            getTitle().setText("本地图片");
                        }
                    }

                    ((MainActivity) context).sliding();
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast; the dialog is built only when at least
                // one item is selected.
                if (selectList.size() <= 0) {
                    Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    final View deleteView = View.inflate(context,
                            R.layout.dlg_delete, null);
                    TextView tv_confirm_content = (TextView) deleteView
                            .findViewById(R.id.tv_confirm_content);
                    tv_confirm_content.setText("确定要删除这" + selectList.size() + "张照片？");
                    final Dialog dialog = CommonFuction.createDeleteDialog(
                            (Activity) context, deleteView, Gravity.BOTTOM);
                    // Not cancelable, so the dialog closes only through its two buttons.
                    dialog.setCancelable(false);
                    dialog.show();

                    Button btn_ok = (Button) deleteView
                            .findViewById(R.id.btn_ok);
                    Button btn_cancel = (Button) deleteView
                            .findViewById(R.id.btn_cancel);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        // Shadows the fragment's helper field; it is fetched again from
                        // AlbumHelper.getHelper on each OK click.
                        private AlbumHelper helper;

                        @Override
                        public void onClick(View v) {
                            helper = AlbumHelper.getHelper();
                            for (int i = 0; i < selectList.size(); i++) {

                                // Each selected path is deleted one at a time through the helper.
                                helper.deleteImage(selectList.get(i).getPath());

                            }
                            helper.init(context);
                            // Clearing is what makes getData refill the grid: getData only copies
                            // helper.getimageGrid into an empty list, so otherwise deleted items
                            // would stay on screen.
                            getimageList.clear();
                            getData();
                            // Rebinds the folder grid to the list that getData just rebuilt.
                            initPhotosDepotData();
                            selectList.clear();
                            MPAApplication.isDbClick = true;
                            MPAApplication.flag = true;
                            dialog.dismiss();
                            // The count is read after selectList was cleared, so the title always
                            // shows 照片(0).
                            tv_title.setText("照片(" + selectList.size() + ")");
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }
            }
        });
    }

    // 图片数据源GridItem
    public void getData() {
        // Re-initialises the helper, then rebuilds the folder list on every call; the grid list is
        // loaded only while it is empty, so existing items keep their pick state.
        helper.init(context);

        Log.i("LocalPhotosFragment", "+++++++getData");
        mImageFloders = helper.buildImagesList();
        if (getimageList.isEmpty()) {
            getimageList.addAll(helper.getimageGrid());
        }
        // Items with the same time string share a section number. For times A, A, B with section
        // at 1: the first A gets 1 and section becomes 2, the second A reads 1 from sectionMap,
        // and B gets 2. section is static, so a later fragment instance continues numbering from
        // where the previous one stopped.
        for (ListIterator<GridItem> it = getimageList.listIterator(); it.hasNext(); ) {
            GridItem mGridItem = it.next();
            // 设置GridItem每个ITEM的分组序号
            String ym = mGridItem.getTime();
            if (sectionMap.containsKey(ym) == false) {
                mGridItem.setSection(section);
                sectionMap.put(ym, section);
                section++;
                continue;
            } else {
                mGridItem.setSection(sectionMap.get(ym));
            }
        }
        // The adapter is built on the first call with the grid list, the grid view and selectList;
        // later calls only notify it of changes.
        if (stickyGridAdapter == null) {
            stickyGridAdapter = new StickyGridAdapter(pageChangeListener, context,
                    getimageList, lv_contentphoto, selectList);
            lv_contentphoto.setAdapter(stickyGridAdapter);
        } else {
            stickyGridAdapter.notifyDataSetChanged();
        }

        // Employ mode: confirm hands the selection to EmployActivity. Only counts above 1 are
        // refused, so 0 or 1 selected items open the activity.
        if (MPAApplication.isEmployToLocal) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectList.size() > 1) {
                        Toast.makeText(context, "最多只能选择一张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent employ = new Intent(context, EmployActivity.class);
                        // selectList is created as an ArrayList, which implements Serializable, so
                        // it can travel as an Intent extra.
                        employ.putExtra("employImage", (Serializable) selectList);
                        context.startActivity(employ);
                        MPAApplication.isSecond = false;
                        MPAApplication.isSkip = false;
                        MPAApplication.isDbClick = false;
                        MPAApplication.flag = false;
                        getEdit().setText("编辑");
                        getTitle().setText("本地图片");
                        selectList.clear();
                    }
                }
            });
            // Set only here, so onResume reloads data and restores the selection only once employ
            // mode has loaded.
            isResume=true;

        } else {
            // Picking mode for a caller: isSkip is set so a later back press finishes
            // MainActivity, and the title bar changes to show a confirm button.
            if (MPAApplication.isSecond) {
                Log.i("LocalPhotosFragment", "+++++++isSecond");
                MPAApplication.isSkip = true;
                System.out.println("isSecond+++++______tv_confirm");
                MPAApplication.isDbClick = true;
                MPAApplication.flag = true;
                rg_root.setVisibility(View.GONE);
                tv_make.setVisibility(View.GONE);
                ll_title.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                tv_title.setText("照片");
                tv_confirm.setText("确定");
                tv_confirm.setOnClickListener(new View.OnClickListener() {// 确定
                    @Override
                    public void onClick(View v) {
                        System.out.println("+++++______tv_confirm");
                        // The paths of this press are appended to allFromEdit, and the items to
                        // printList. For example, 2 paths from an earlier press plus 3 selected
                        // now give 5 paths in the result.
                        ArrayList<String> fromEdit = new ArrayList<String>();
                        for (GridItem gImageItem : selectList) {
                            fromEdit.add(gImageItem.getPath());
                        }
                        allFromEdit.addAll(fromEdit);
                        printList.addAll(selectList);
                        // The check uses the accumulated total, so an earlier press can satisfy it
                        // even when nothing is selected now.
                        if (allFromEdit.size() > 0) {
                            Intent intent = new Intent();
                            // MainActivity returns with result code 2, carrying the paths under
                            // "bitmap" and the GridItems under "printbitmap".
                            intent.putStringArrayListExtra("bitmap", allFromEdit);
                            intent.putExtra("printbitmap", (Serializable) printList);
                            ((MainActivity) context).setResult(2, intent);
                            ((MainActivity) context).finish();
                            for (GridItem gimageItem : getimageList) {
                                gimageItem.isPick = 1;
                                gimageItem.isSelected = false;
                            }
                            MPAApplication.isDbClick = false;
                            // flag is toggled here rather than cleared like the other flags.
                            MPAApplication.flag = !MPAApplication.flag;
                            iv_title.setText("编辑");
                            tv_title.setText("照片");
                            selectList.clear();
                            MPAApplication.isSecond = false;
                        } else {
                            Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // The edit button becomes 取消 and show marks every item as selected with isPick 1,
                // without notifying the adapter.
                iv_title.setText("取消");
                show();
            }

            // The scroll and back-to-top listeners are installed only outside employ mode.
            lv_contentphoto.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The toast appears once scrolling stops with the last item visible.
                    if (scrollState == SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // listView 滚动到最底部
                        Toast.makeText(context, "已经到底了~", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // The back-to-top button appears once the first visible position is past index
                    // 2, so from index 3 on.
                    if (firstVisibleItem > 2) {
                        iv_totop.setVisibility(View.VISIBLE);
                    } else {
                        iv_totop.setVisibility(View.GONE);
                    }

                }
            });

            iv_totop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Jumps straight to the first grid position, without animation.
                    lv_contentphoto.setSelection(0);
                }
            });
        }
    }

    /**
     * 相机返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is never checked, so any RESULT_OK reaching this fragment is handled as a
        // camera Bitmap stored under the "data" extra.
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("activitylive", "+++++++++++LocalPhotosFragment");

        if (resultCode == Activity.RESULT_OK) {
            // 首先确保有SD卡

            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Log.i("TestFile",
                        "SD card is not avaiable/writeable right now.");
                return;
            }

            // HH is the 24-hour hour field, so a shot at 20:05:09 gets the time part _200509.
            String name = new DateFormat().format("yyyyMMdd_HHmmss",
                    Calendar.getInstance(Locale.CHINA))
                    + ".jpg";
            // Shows the generated file name, for example 20240101_200509.jpg shape, before
            // anything is saved.
            Toast.makeText(context, name, Toast.LENGTH_LONG).show();

            Bundle bundle = data.getExtras();
            Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式

            FileOutputStream fileOutputStream = null;

            File file = new File("/sdcard/Image/");
            // mkdirs returns false when the folder already exists; the result is ignored and the
            // write goes ahead.
            file.mkdirs();// 创建文件夹

            String fileName = "/sdcard/Image/" + name;

            try {
                fileOutputStream = new FileOutputStream(fileName);
                // Written as a JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);// 把数据写入文件

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            } finally {
                // The stream is flushed and closed only if it was actually opened.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 隐藏选择框但还显示底部item
    public void hide() {
        // Clears every mark but does not notify the adapter; the back handler follows it with
        // hidePick to refresh the grid.
        for (GridItem gridItem : getimageList) {
            gridItem.isPick = 1;
            gridItem.isSelected = false;

        }

    }

    // 隐藏选择框且隐藏
    public void hidePick() {
        // 释放图片点击事件和选择框事件
        MPAApplication.flag = false;
        // flag is cleared first, so showPickImage runs with it already false.
        stickyGridAdapter.showPickImage();
    }

    // 显示选择框
    public void show() {
        // Marks every item as selected; callers must refresh the grid themselves.
        for (GridItem gridItem : getimageList) {
            gridItem.isPick = 1;
            gridItem.isSelected = true;
        }
    }

    public void showPick() {
        stickyGridAdapter.showPickImage();
    }

    /**
     * The 编辑/取消 toggle in the title bar.
     */
    public TextView getEdit() {
        return iv_title;
    }

    public void clearList() {
        selectList.clear();
    }

    public TextView getTitle() {
        return tv_title;
    }

    public View getFragmentLocalphoto() {
        return fragment_localphoto;
    }

    /**
     * flase时按名字排序，ture时按数量排序
     */
    public void notifyDepotOrderByCount(Boolean TorF) {
        mPhotoManagerFolderAdapter2.depotOrderByCount(TorF);
    }

    public void notifyFolderAdapter(String fileName) {
        // The new folder model has only its directory set and is inserted at position 0, the top
        // of the folder grid.
        ImageFloderModel mImageFloderModel = new ImageFloderModel();
        mImageFloderModel.setDir(fileName);
        mPhotoManagerFolderAdapter2.add(mImageFloderModel, 0);
    }

    public void notifyFolderDeleteAdapter(String dir) {
        // The adapter removes the folder's row from the list it was handed, the one it shows.
        mPhotoManagerFolderAdapter2.remove(dir);
    }

    public void notifyPhotoPickGVAdapter() {
        stickyGridAdapter.notifyDataSetChanged();
    }

    /**
     * Required by OnPageSelectedListener; page changes need nothing here.
     */
    @Override
    public void onPageSelected(int position) {
    }

    public void setViewPagetCurrentItem(int currentItem) {
        photo_manager_vp.setCurrentItem(currentItem);
    }

    /**
     * Rebuilds the folder list off the main thread and stores it in mImageFloders. onPostExecute
     * does nothing more, so an initPhotosDepotData call is still needed before the folder adapter
     * shows the new list.
     */
    class BuildImagesListTask extends AsyncTask<String, Void, List<ImageFloderModel>> {

        @Override
        protected List<ImageFloderModel> doInBackground(String... params) {
            mImageFloders = helper.buildImagesList();
            return mImageFloders;
        }

        @Override
        protected void onPostExecute(List<ImageFloderModel> bean) {
            super.onPostExecute(bean);
        }
    }

    /**
     * onStart has already run getData by now, so on a return from employ mode the data is loaded
     * twice. This pass restores the selection: each grid item whose imagePosition matches a
     * selected item gets isPick 0, and selectList is rebuilt from every item with isPick 0. For
     * example, a selected item with imagePosition 7 marks the grid item at 7 as picked, together
     * with any item that was already at 0.
     */
    @Override
    public void onResume() {
        if (isResume){
            helper.init(context);

            getData();
            for (GridItem gridItem : getimageList) {
                for (int i = 0; i < selectList.size(); i++) {
                    if (gridItem.imagePosition == selectList.get(i).imagePosition) {

                        gridItem.isPick = 0;
                    }
                }
            }
            selectList.clear();
            for (GridItem gridItem : getimageList) {
                if (gridItem.isPick == 0) {

                    selectList.add(gridItem);
                }
            }

            stickyGridAdapter.notifyDataSetChanged();
        }


        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The grid's bitmap cache is cleared, and the adapter's static flag is reset to true
        // because statics outlive this fragment.
        stickyGridAdapter.getBitmapFromLruCache().clearCache();
        StickyGridAdapter.photo_or_depot_edit = true;
        super.onDestroy();
    }

}
