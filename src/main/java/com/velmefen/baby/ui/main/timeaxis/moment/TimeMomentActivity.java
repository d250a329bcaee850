/*
 * Shows the photos recorded on one day of a baby's timeline in a two-column grid, with a header
 * for the day's story title and a footer naming who uploaded them. onCreate reads the time passed
 * in, cuts it to the start of its day, builds the views and asks the controller for photos.
 * Results come back as events handled in onEventMainThread, which refills the shared list,
 * rebuilds the adapter and picks the empty, offline or filled state. The title-bar button switches
 * manage mode, which puts the adapter in edit mode and slides in a delete bar; the selected photos
 * are held in SelectedController and cleared on cancel, delete and finish. Changes are pushed
 * through saveChanges on pause, after a delete, and when the day runs out of photos.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.DetailChangedDataEvent;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisUploadInfoModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.SelectedController;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.util.FileUtil;
import com.velmefen.baby.ui.views.TimeAxisMomentInputDlg;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TimeMomentActivity extends BabyActivity implements PullToRefreshBase.OnRefreshListener
{

    /**
     * Set by the generated inject adapter; every load, delete, title lookup and sync on this page
     * goes through it, and initViews already needs it for getBabySn.
     */
    @Inject
    TimeMomentController controller;

    LoadingView loadingView;

    PullToRefreshGridviewSkin refreshView;

    GridViewWithHeaderAndFooter gridView;

    View headerView;

    View footerView;

    TimeMomentAdapter adapter;

    Dialog dialog;

    private TextView nameView;

    private TextView uploadView;

    View infoLayout;

    RelativeLayout bottomLayout;

    TextView selectCount;

    ImageView deleteButton;

    /**
     * Backing list for the grid: each adapter is built on this same list, and the event handlers
     * clear, refill or shrink it in place rather than replacing it.
     */
    List<TimeLineModel> timeLineModels = new ArrayList<TimeLineModel>();

    boolean canEdit; // 是否能编辑故事板

    boolean manageMode; // 是否处于管理模式

    /**
     * Time passed in under the token_at extra; it chooses which photos are loaded and is shown as
     * the header date.
     */
    private long tokenAt = 0l;

    /**
     * Start of the day containing tokenAt; it is the key for the story title, the upload info and
     * the title-bar date text.
     */
    long dayTimestamp = 0l;

    private static final int MSG_NOTIFY_ADAPTER = 1000;

    /**
     * Keeps the bottom-bar counter in step with the adapter's selection: three selected items show
     * "3", while an empty selection shows blank text instead of "0".
     */
    TimeMomentAdapter.OnSelectedListener selectedListener = new TimeMomentAdapter.OnSelectedListener() {

        @Override
        public void onSelectionChanged( List<TimeLineModel> selectedItems )
        {
            if ( selectedItems.size() == 0 )
            {
                setSelectedCount( "" );
            }
            else
            {
                setSelectedCount( "" + selectedItems.size() );
            }

        }
    };

    /**
     * True only while the bottom bar's slide-in runs, so animateBottomBarIn does not start a
     * second animation on top of it.
     */
    boolean animating = false;

    /**
     * Refreshes the grid when a MSG_NOTIFY_ADAPTER message arrives and ignores any other code;
     * created with the activity, so it runs on the main thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg )
        {
            if ( msg.what == MSG_NOTIFY_ADAPTER )
            {
                adapter.notifyDataSetChanged();
            }
        };
    };

    /**
     * Builds, but does not start, an intent carrying the time under token_at; the NEW_TASK flag
     * lets a caller without an activity context start it.
     */
    public static Intent newIntent( Context context, long tokenAt )
    {
        Intent intent = new Intent( context, TimeMomentActivity.class );
        intent.setClass( context, TimeMomentActivity.class );
        intent.putExtra( "token_at", tokenAt );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        return intent;
    }

    /**
     * 根据时间打开对应的碎片页面
     */
    public static void launch( Context context, long tokenAt )
    {
        // Carries the same extra and flag as newIntent, but starts the page at once.
        Intent intent = new Intent();
        intent.setClass( context, TimeMomentActivity.class );
        intent.putExtra( "token_at", tokenAt );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( intent );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.timeaxis_moment_page );
        // Order matters here. The extras must be read first because the title bar, header and
        // loading all use dayTimestamp or tokenAt, and initViews creates the adapter and grid that
        // loaded results are written into.
        readIntentExtras( getIntent() );
        bindTitleBar();
        initViews();
        loadInitialData(); // 得加在initViews之后
        initListeners();
        // With manageMode still false, this sets the normal title bar and footer and also calls
        // loadData, so the list is requested a second time.
        updateManageMode();
    }

    private void readIntentExtras( Intent intent )
    {
        tokenAt = intent.getLongExtra( "token_at", 0 );
        dayTimestamp = BabyTimeUtil.truncateToDay( tokenAt );// 获取指定时间tokenAt的所在日的0点时间戳
    }

    /** 加载碎片列表 */
    final void loadData()
    {
        // Results are not returned here; they arrive later as a MomentListEvent. Only in manage
        // mode, for a baby the user did not create, is loadSharedMoments used; every other case
        // uses loadMoments.
        if ( !manageMode )
        { // 非管理模式
            controller.loadMoments( tokenAt );
        }
        else
        {// 管理模式
            if ( controller.isOwnActiveBaby() )
            { // 宝宝创建者
                controller.loadMoments( tokenAt );
            }
            else
            {
                controller.loadSharedMoments( tokenAt );// 接受分享之后的宝宝
            }
        }
    }

    private void loadInitialData()
    {
        // The grid stays hidden until the first result arrives; the MomentListEvent handler shows
        // it again when photos are present.
        refreshView.setVisibility( View.GONE );
        loadData();
    }

    @Override
    public void finish()
    {
        // Clears the selection held in SelectedController before the page closes, including the
        // finish calls made after a delete or after the list empties.
        SelectedController.getInstance( this ).reset();
        super.finish();
    }

    public void setSelectedCount( String selected )
    {
        selectCount.setText( selected );
    }

    private void initViews()
    {
        headerView = LayoutInflater.from( this ).inflate( R.layout.moment_header, null );
        infoLayout = headerView.findViewById( R.id.info_ly );
        loadingView = (LoadingView) findViewById( R.id.loadingView );
        refreshView = (PullToRefreshGridviewSkin) findViewById( R.id.gv );
        bottomLayout = (RelativeLayout) findViewById( R.id.rl_bottom );
        selectCount = (TextView) findViewById( R.id.select_count );
        gridView = refreshView.getRefreshableView();
        gridView.setNumColumns( 2 );
        gridView.addHeaderView( headerView );
        // 添加footer
        footerView = LayoutInflater.from( this ).inflate( R.layout.layout_time_moment_footer, null );
        footerView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
            }
        } );
        gridView.addFooterView( footerView );
        bindHeader( headerView );
        bindFooter( footerView );
        // This first adapter is replaced by a new one each time a MomentListEvent arrives.
        adapter = new TimeMomentAdapter( this, timeLineModels, controller.getBabySn(), selectedListener );
        gridView.setAdapter( adapter );

        // The delete icon only opens the confirmation; showDeleteDialog itself does nothing when
        // no photo is selected.
        deleteButton = (ImageView) findViewById( R.id.dele_iv );
        deleteButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v )
            {
                showDeleteDialog();
            }
        } );
    }

    /** 删除 */
    final void showDeleteDialog()
    {
        // The number of selected photos decides the outcome: null or zero returns without a
        // dialog. Otherwise the number goes into the title, e.g. 3 selected gives "要删除这3个宝贝照片吗?".
        int position = 0;
        if ( SelectedController.getInstance( BabyApplication.getContext() ).getSelectedModels() != null )
        {
            position = SelectedController.getInstance( BabyApplication.getContext() ).getSelectedModels().size();
        }
        if ( position == 0 )
        {
            return;
        }
        else
        {
            // Deleting needs a login; without one, the user is told so and sent to the login page
            // instead of seeing the menu.
            if ( !controller.isLogined2() )
            {
                ToastUtils.showRes( this, R.string.edit_time_photo_no_login );
                BabyTimeJumpDispatcher.getInstance().jumpToLogin( this );
            }
            else
            {
                final List<BottomMenuModel> menuModels = new ArrayList<BottomMenuModel>();
                final BottomMenuModel menuModel1 = new BottomMenuModel();
                menuModel1.title = "删除";
                menuModels.add( menuModel1 );
                BottomMenuDialog dialog = new BottomMenuDialog( this, menuModels );
                dialog.setTitle( "要删除这" + position + "个宝贝照片吗?" );
            // Final copy of the count for the listener below, which compares it with the list size
            // after the user confirms.
            final int deleltePosition = position;
                dialog.setOnMenuSelectListener( new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect( int pos, String item )
                    {
                        // Only menu index 0, the single entry, deletes. The list size is read
                        // before deleteMoments, and the selection is reset only after the selected
                        // models have been handed to the controller.
                        if ( pos == 0 )
                        {
                        manageMode = false;
                            TongJi.onEvent("sj-sc");
                        int size = 0;
                        if ( timeLineModels != null )
                            size = timeLineModels.size();
                        controller.deleteMoments( SelectedController.getInstance( BabyApplication.getContext() ).getSelectedModels() );
                            SelectedController.getInstance( TimeMomentActivity.this ).reset();
                        // 重置数量
                            setSelectedCount( "" );
                        // 重刷
                        loadData();
                        // manageMode was set false above, so this restores the normal title bar,
                        // hides the delete bar and reloads once more.
                        updateManageMode();
                        // 删除的数量刚好等于剩下的进行处理，直接finish
                            if ( deleltePosition == size )
                        {
                            // 删除故事板内容
                            controller.updateDateTitle( "", dayTimestamp );
                            // 保存完删除动作
                            saveChanges();
                            // Reached when every photo on the page was selected, e.g. 4 selected
                            // of 4 shown: the story title is cleared with an empty string, changes
                            // are synced and the page closes. With 2 of 4, only the sync runs.
                            finish();
                        }
                        else
                        {// 保存完删除动作
                            saveChanges();
                        }
                    }
                    }
                } );
                dialog.show();
            }
        }
    }

    private void bindTitleBar()
    {
        titleBarCommon.setTitle( controller.getBornDateText( dayTimestamp ) );
        // The right-hand text doubles as the mode switch: the page enters manage mode only when
        // the text reads exactly "管理", and any other text takes the cancel path. Network and then
        // login are checked first.
        titleBarCommon.setRightText( R.string.timeaxis_manager ).setRightTextListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                if ( !NetWorkStatusUtil.isConnected( TimeMomentActivity.this ) )
                {
                    ToastUtils.showRes( TimeMomentActivity.this, R.string.network_broken );
                }
                else
                {
                    // 需要登录
                    if ( controller.isLogined2() )
                    {
                        if ( titleBarCommon.getRightTextView().getText().equals( "管理" ) )
                        {
                            TongJi.onEvent("sj-gl");
                            manageMode = true;
                            updateManageMode();
                        }
                        else
                        {
                            TongJi.onEvent("sj-qx");
                            manageMode = false;
                            updateManageMode();
                            SelectedController.getInstance( TimeMomentActivity.this ).reset();
                            // 重置数量
                            setSelectedCount( "" );
                        }
                    }
                    else
                    {
                        BabyTimeJumpDispatcher.getInstance().jumpToLogin( TimeMomentActivity.this );
                    }
                }
            }
        } );
        titleBarCommon.getRightTextView().setVisibility( View.VISIBLE );
    }

    private void animateBottomBarIn()
    {
        // Returns early while a slide-in runs, when the bar is absent, or when it is already
        // visible, so repeated calls during manage mode start nothing new.
        if ( animating )
            return;
        if ( bottomLayout == null )
            return;
        if ( bottomLayout.getVisibility() == View.VISIBLE )
            return;

        // Slides the bar up from 100 pixels below its place over 300 ms.
        TranslateAnimation animation = new TranslateAnimation( 0, 0, 100, 0 );
        animation.setDuration( 300 );
        animation.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart( Animation animation )
            {
                animating = true;
            }

            @Override
            public void onAnimationRepeat( Animation animation )
            {

            }

            @Override
            public void onAnimationEnd( Animation animation )
            {
                animating = false;
                if ( manageMode )
                    bottomLayout.setVisibility( View.VISIBLE );
            }
        } );
        // The bar is made visible before the animation starts so the slide is drawn;
        // onAnimationEnd sets it visible again only if manage mode is still on, and hiding is left
        // to updateManageMode.
        bottomLayout.setVisibility( View.VISIBLE );
        bottomLayout.startAnimation( animation );
    }

    /** 配置管理编辑模式的显示效果 */
    final void updateManageMode()
    {
        // Both branches reload the list and pass the mode to the adapter. Entering manage mode
        // hides the back button, header info and footer and slides the delete bar in; leaving
        // restores them and hides the bar at once, with no animation.
        if ( manageMode )
        {
            titleBarCommon.setTitle( R.string.timeaxis_manager );
            titleBarCommon.setRightText( R.string.timeaxis_cancel );
            titleBarCommon.getLeftButtonView().setVisibility( View.GONE );
            infoLayout.setVisibility( View.GONE );
            loadData();
            footerView.setVisibility( View.GONE );
            setTranslucentStatusBar( manageMode );
            animateBottomBarIn();
        }
        else
        {
            titleBarCommon.setTitle( controller.getBornDateText( dayTimestamp ) );
            titleBarCommon.getLeftButtonView().setVisibility( View.VISIBLE );
            titleBarCommon.setRightText( R.string.timeaxis_manager );
            bottomLayout.setVisibility( View.GONE );
            infoLayout.setVisibility( View.VISIBLE );
            loadData();
            footerView.setVisibility( View.VISIBLE );
            setTranslucentStatusBar( manageMode );
        }
    }

    private void bindHeader( View headerView )
    {
        final RelativeLayout headLayout = (RelativeLayout) headerView.findViewById( R.id.rl_head );
        final RelativeLayout editLayout = (RelativeLayout) headerView.findViewById( R.id.edit_rly );
        final TextView titleView = (TextView) headerView.findViewById( R.id.edit );
        ImageView clearButton = (ImageView) headerView.findViewById( R.id.clear_button );
        final RelativeLayout addStoryLayout = (RelativeLayout) headerView.findViewById( R.id.add_story_rly );
        TextView timeTv = (TextView) headerView.findViewById( R.id.tvTime );
        clearButton.setVisibility( View.GONE );

        timeTv.setText( BabyTimeUtil.formatChineseDate( tokenAt ) );//展示当前的时间
        // Header state comes from the locally stored title for the day. A non-empty title always
        // shows the edit row and hides the add row. With an empty title or no stored record, the
        // creator sees the add row and anyone else sees neither. canEdit is true only for the
        // creator.
        DateTitleModel dateTitleModel = controller.getLocalDateTitle( dayTimestamp, 0 );
        if ( dateTitleModel != null )
        {
            titleView.setText( dateTitleModel.getTitle() );
            if ( StringUtils.isEmpty( dateTitleModel.getTitle() ) )
            {
                headLayout.setVisibility( View.VISIBLE );
                addStoryLayout.setVisibility( View.VISIBLE );
                editLayout.setVisibility( View.INVISIBLE );
            }
            else
            {
                headLayout.setVisibility( View.VISIBLE );
                addStoryLayout.setVisibility( View.INVISIBLE );
                editLayout.setVisibility( View.VISIBLE );
            }
            if ( controller.isOwnActiveBaby() )
            {
                canEdit = true;
                if ( StringUtils.isEmpty( dateTitleModel.getTitle() ) )
                {
                    addStoryLayout.setVisibility( View.VISIBLE );
                    editLayout.setVisibility( View.INVISIBLE );
                }
                else
                {
                    editLayout.setVisibility( View.VISIBLE );
                    addStoryLayout.setVisibility( View.INVISIBLE );
                }
            }
            else
            { // 查看
                canEdit = false;
                if ( StringUtils.isEmpty( dateTitleModel.getTitle() ) )
                {
                    // 不存在故事板内容,即模板显示无故事板
                    addStoryLayout.setVisibility( View.GONE );
                    editLayout.setVisibility( View.GONE );
                }
                else
                {
                    editLayout.setVisibility( View.VISIBLE );
                    addStoryLayout.setVisibility( View.INVISIBLE );
                }
            }
        }
        else
        {
            titleView.setText( "" );
            // 不存在故事板内容
            addStoryLayout.setVisibility( View.VISIBLE );
            editLayout.setVisibility( View.INVISIBLE );
            if ( controller.isOwnActiveBaby() )
            {
                canEdit = true;
                // 创建者
                addStoryLayout.setVisibility( View.VISIBLE );
                editLayout.setVisibility( View.INVISIBLE );
            }
            else
            { // 接受分享
                // 查看
                canEdit = false;
                addStoryLayout.setVisibility( View.GONE );
                editLayout.setVisibility( View.GONE );
            }
        }
        // 编辑故事板
        editLayout.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v )
            {
                // canEdit is set only in bindHeader from isOwnActiveBaby, so a non-creator's taps on
                // the title are ignored.
                if ( canEdit )
                {
                    if ( !controller.isLogined2() )
                    {
                        ToastUtils.showRes( TimeMomentActivity.this, R.string.edit_time_photo_no_login );
                        BabyTimeJumpDispatcher.getInstance().jumpToLogin( TimeMomentActivity.this );
                    }
                    else
                    {

                        // 输入框
                        showInputDialog( titleView, titleView.getText().toString().trim(), editLayout, addStoryLayout );
                    }
                }
            }
        } );
        // 放入故事版
        addStoryLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                if ( canEdit )
                {
                    if ( !controller.isLogined2() )
                    {
                        ToastUtils.showRes( TimeMomentActivity.this, R.string.edit_time_photo_no_login );
                        BabyTimeJumpDispatcher.getInstance().jumpToLogin( TimeMomentActivity.this );
                    }
                    else
                    {
                        // 输入框
                        TongJi.onEvent("sj-jl");
                        // Adding opens the dialog empty, while editing passes the current title
                        // text, trimmed.
                        showInputDialog( titleView, "", editLayout, addStoryLayout );
                    }
                }
            }
        } );
    }

    private void bindFooter( View headerView )
    {
        // Called from initViews with the footer view, so both text views are looked up in the
        // footer.
        nameView = (TextView) headerView.findViewById( R.id.tvName );
        uploadView = (TextView) headerView.findViewById( R.id.tvUpload );
    }

    /**
     * 通过来自的用户及上传数量来决定展示的样式
     */
    private void updateUploadCount( int count )
    {
        // Upload info is keyed by baby_sn and day start; with no record the footer is hidden
        // rather than showing empty text.
        TimeAxisUploadInfoModel tmModel = controller.getUploadInfo( controller.getBabySn(), dayTimestamp );
        if ( tmModel == null )
        {
            // INVISIBLE keeps the footer's space. The MomentListEvent handler makes the footer
            // VISIBLE just before calling this, so this call settles its final state.
            footerView.setVisibility( View.INVISIBLE );
        }
        else
        {
            nameView.setText( tmModel.getNames() );// 上传的用户
            // e.g. a count of 5 gives "上传5张"; the count passed in is the size of the loaded list.
            uploadView.setText( "上传" + count + "张" );// 上传的数量
        }
    }

    /** 显示输入故事版对话框 */
    final void showInputDialog( final TextView showTextView, final String oldText, final RelativeLayout edit, final RelativeLayout add )
    {
        TimeAxisMomentInputDlg tmid = new TimeAxisMomentInputDlg();
        // The returned dialog is kept in the dialog field; the listener receives this activity,
        // the title view and both header rows.
        dialog = tmid.showMomentInputDialog( this, oldText, new TimeMomentActivityDescribeSendListener( this, showTextView, add, edit ) );
    }

    // 将应用数据库复制到外部存储
    private void backupDatabase()
    {
        // Copies the app's databases folder into a database folder under the external storage
        // directory, inside a folder named after the package.
        String filename = Environment.getExternalStorageDirectory().getPath() + "/" + this.getPackageName() + "/database/";
        String sourceDB = "data/data/" + this.getPackageName() + "/databases";
        FileUtil.copyDirectory( sourceDB, filename );
    }

    /**
     * 切换列表适配器的编辑模式
     */
    private void setTranslucentStatusBar( boolean ismanageMode )
    {
        // Only sets the adapter's edit mode; it is called again after each new adapter is built so
        // the current mode carries over.
        adapter.setEditMode( ismanageMode );
    }

    private void initListeners()
    {
        // Tapping the loading or empty-state view retries the load.
        loadingView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view )
            {
                loadData();
            }
        } );
        refreshView.setOnRefreshListener( this );
        refreshView.setTouchEnable( false );
    }

    /**
     * 故事板标题保存结果
     */
    public void onEventMainThread( TimeMomentController.updateDatTitleEvent event )
    {
        // The save's result (addDateTitle) travels in title_type: above 0 means the title was saved;
        // 0 or negative is reported as failure.
        if ( event.title_type > 0 )
        {
            ToastUtils.show( this, "保存成功" );
        }
        else
        {
            ToastUtils.show( this, "保存失败" );
        }
    }

    /**
     * 单个删除或者更新
     */
    public void onEventMainThread( DetailChangedDataEvent event )
    {
        // The detail page sends the changed photo as a one-item list; its place here is found by id.
        if ( event.timelines == null || event.timelines.isEmpty() )
            return;
        TimeLineModel changedModel = event.timelines.get( 0 );
        int psoition = -1;
        for ( int i = 0; i < timeLineModels.size(); i++ )
        {
            // The last matching index wins; the position check below also covers the case where
            // nothing matched.
            if ( timeLineModels.get( i ).getId() == changedModel.getId() )
                psoition = i;
        }
        // A photo that is not on this page is dropped.
        if ( psoition < 0 || psoition >= timeLineModels.size() )
            return;
        // A set changed flag is handled as a removal; otherwise the updated model replaces the old
        // one in place. Removing the only photo, e.g. a list of 1 going to 0, syncs and closes the
        // page.
        if ( event.changed )
        {
            timeLineModels.remove( psoition );
            adapter.setItems( timeLineModels );
            adapter.notifyDataSetChanged();
            if ( timeLineModels.size() == 0 )
            {
                saveChanges();
                finish();
            }
        }
        else
        {
            adapter.replaceItem( psoition, changedModel );
        }
    }

    public void onEventMainThread( TimeMomentController.MomentListEvent event )
    {
        // Refills the shared list in place; a null list from the controller leaves the page empty.
        timeLineModels.clear();
        if ( event.list != null )
            timeLineModels.addAll( event.list );
        // A new adapter is built for every result and attached to the grid.
        adapter = new TimeMomentAdapter( this, timeLineModels, controller.getBabySn(), selectedListener );
        gridView.setAdapter( adapter );
        adapter.notifyDataSetChanged();

        // 如果为管理模式，则不显示footer
        if ( manageMode )
        {
            footerView.setVisibility( View.GONE );
            setTranslucentStatusBar( manageMode );
        }
        else
        {
            footerView.setVisibility( View.VISIBLE );
            setTranslucentStatusBar( manageMode );
        }

        if ( timeLineModels != null )
        {
            updateUploadCount( timeLineModels.size() );
        }

        // With no photos, the grid is hidden and the loading view shows either a no-data hint or,
        // when offline, the no-network state, and the delete icon switches to its other drawable.
        // Otherwise the grid returns and any pull-refresh indicator is ended.
        if ( adapter.getCount() == 0 )
        {
            if ( refreshView.getVisibility() == View.VISIBLE )
            {
                refreshView.setVisibility( View.GONE );
            }
            if ( NetWorkStatusUtil.isConnected( this ) )
            {
                loadingView.showStatus( LoadingView.STATUS_NODATA, "没有您上传的照片哦~" );
            }
            else
            {
                loadingView.setStatus( LoadingView.STATUS_NONETWORK );
            }
            // 删除按钮不可点击
            deleteButton.setImageResource( R.drawable.time_axis_apk_all_delete_up );
        }
        else
        {
            if ( refreshView.getVisibility() == View.GONE )
            {
                refreshView.setVisibility( View.VISIBLE );
            }
            refreshView.onRefreshComplete();
            loadingView.setStatus( 0 );
            //删除按钮可点击
            deleteButton.setImageResource( R.drawable.time_axis_apk_all_delete );
        }
    }

    private final String endHint = "哇，都看完啦~";

    private final String emptyHint = "没有了，多记录些宝宝影像吧~";

    private int toggleCount = 0;

    /**
     * Alternates between the two hints, starting with emptyHint: toggleCount 0 gives emptyHint, 1
     * gives endHint, and 2 gives emptyHint again.
     */
    public String nextHint()
    {
        String result;
        if ( toggleCount % 2 == 1 )
        {
            toggleCount++;
            result = endHint;
        }
        else
        {
            toggleCount++;
            result = emptyHint;
        }
        return result;
    }

    /**
     * Called on pause, after a confirmed delete, and when the page runs out of photos.
     */
    public void saveChanges()
    {
        // Sends the page's unsynced changes (titles, photos) to the server.
        controller.syncDateTitles();
    }

    @Override
    protected void onPause()
    {
        // syncDateTitles runs every time the page leaves the foreground, including just before it
        // closes.
        super.onPause();
        saveChanges();
    }

    @Override
    public void onRefresh()
    {
        // Shows the refresh indicator and reloads; the MomentListEvent handler ends it with
        // onRefreshComplete when photos come back.
        refreshView.startRefresh();
        loadData();
    }
}
