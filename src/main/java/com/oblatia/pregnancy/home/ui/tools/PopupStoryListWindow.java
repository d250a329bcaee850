/*
 * Full-screen popup listing an album's media items, with a finish button, a blank area and the
 * back key all dismissing it. mediaList is the same list instance the adapter renders, so
 * setMediaList refills it in place and notifies the adapter. A tap plays the item through
 * MusicUtils.musicService and binds the service first if it is absent, so playback then happens in
 * the callback. showList, through syncSelection, highlights whatever the service is playing. Album
 * id, album type and content type must be set before taps, because play passes all three to the
 * service.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐/故事弹出列表
 */
public class PopupStoryListWindow extends PopupWindow {

    private StoryPopupListAdapter adapter;

    /**
     * The adapter keeps a reference to this list, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<MediaDO> mediaList = new ArrayList<MediaDO>();
    /**
     * -1 means nothing is selected, and getSelectedMedia then returns null.
     */
    private int selectedIndex = -1; // 当前选中项

    private ListView listView;
    private TextView titleView;

    private View anchorView; // 所属窗口
    private View rootView; // 根布局

    /**
     * 专辑Id
     */
    private int albumId;
    /**
     * 专辑类型
     */
    private int albumType;
    /**
     * 内容所属类型
     */
    private int contentType;

    public PopupStoryListWindow(View rootView, View anchorView){
        super(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        this.anchorView = anchorView;
        this.rootView = rootView;
        setBackgroundDrawable(new BitmapDrawable());

        listView = (ListView) this.rootView.findViewById(R.id.lv_story);
        titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
        adapter = new StoryPopupListAdapter(rootView.getContext(), mediaList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id){
                // When the service is already bound, the item plays before selectItem runs, so
                // playItem still compares against the previous selection. In the bind path,
                // selectItem runs first, and play and dismiss wait for the connection.
                if(MusicUtils.musicService != null){
                    playItem(position);
                    dismiss();
                }else{
                    MusicUtils.bindService(new MusicUtils.MusicServiceConnection(){
                        @Override
                        public void onServiceConnected(){
                            PopupStoryListWindow.this.playItem(position);
                            PopupStoryListWindow.this.dismiss();
                        }
                    });
                }
                selectItem(position);

            }
        });
        setupClickListeners();
    }

    public int getContentType(){
        return contentType;
    }

    public void setContentType(int contentType){
        this.contentType = contentType;
    }

    public void setAlbumTitle(int albumId, String albumrTitle){
        this.albumId = albumId;
        titleView.setText(albumrTitle);
    }

    public void selectItem(int position){
        // Out-of-range positions store -1, but the adapter still receives the raw value; for
        // example, with 3 items, position 5 gives selectedIndex -1 and the adapter gets 5.
        this.selectedIndex = position < mediaList.size() ? position : -1;
        adapter.setSelectedPosition(position);
    }

    public int getAlbumType(){
        return albumType;
    }

    public void setAlbumType(int albumType){
        this.albumType = albumType;
    }

    /**
     * The "bftj" event is counted when the tap moves to another index or nothing is playing. A tap
     * on the item that is already playing, matched by id, returns without calling play. For
     * example, with selectedIndex 2 and a playing tap on 2, nothing is counted; if the current
     * media has the same id, play is skipped too.
     */
    private void playItem(int position){
        try{
            //切换到其他项或当前未在播放时，记录播放统计
            if (selectedIndex != position || MusicUtils.musicService.isPlaying() == false){
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),new AnalysisClickAgent.Param("bftj").withContext(PregnancyHomeApp.getContext()));
            }
            if (MusicUtils.isPlaying() == true){
                if (MusicUtils.getCurrentMedia().getId() == mediaList.get(position).getId()){
                    return;
                }
            }
            // The service plays by list position within the album given by contentType, albumType
            // and albumId.
            MusicUtils.musicService.play(contentType, albumType, albumId, position);
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }

    private void setupClickListeners(){
        TextView doneTextView = (TextView) rootView.findViewById(R.id.tv_finish);
        doneTextView.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();

            }
        });
        View blankView = rootView.findViewById(R.id.v_blank);
        blankView.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });
        rootView.setOnKeyListener(new android.view.View.OnKeyListener(){
            @Override
            public boolean onKey(View v,int keyCode,KeyEvent event){
                boolean handled = false;
                // Back dismisses the popup and returns true so the key is consumed; other keys
                // fall through.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 显示列表
     */
    public boolean showList(){
        // With an empty list the popup is not shown, and false tells the caller nothing was
        // displayed.
        boolean blnList = false;
        if(mediaList.size() > 0){
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            syncSelection();
            blnList = true;
        }
        return blnList;
    }

    /**
     * 同步当前播放音乐/故事的选择状态
     */
    public void syncSelection(){
        if(MusicUtils.musicService != null){
            highlightPlayingItem();
        }else{
            MusicUtils.bindService(new MusicUtils.MusicServiceConnection(){
                @Override
                public void onServiceConnected(){
                    PopupStoryListWindow.this.highlightPlayingItem();
                }
            });
        }
    }

    public MediaDO getSelectedMedia(){
        // Valid because selectItem only stores indexes below the list size, and setMediaList
        // resets to -1.
        return selectedIndex >= 0 ? mediaList.get(selectedIndex) : null;
    }

    /**
     * 高亮正在播放的音乐/故事
     */
    private void highlightPlayingItem(){
        try{
            int playingId = MusicUtils.musicService.getCurrentMediaId(MusicUtils.musicService.getCurrentListType());
            // A stopped player or an id of 0 leaves the current selection unchanged.
            if(MusicUtils.musicService.isPlaying() && playingId != 0){
                // 播放状态中
                int selectedIndex = 0;
                for(MediaDO media : mediaList){
                    if(media.getId() == playingId){
                        break;
                    }
                    selectedIndex++;
                }
                selectItem(selectedIndex);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }

    public boolean hasStories(){
        return mediaList.size() > 0;
    }

    public List<MediaDO> getMediaList(){
        return mediaList;
    }

    public void setMediaList(List<MediaDO> list){
        // A null or empty list is ignored and the previous items stay; otherwise the selection is
        // reset because old indexes no longer apply.
        if(list != null && list.size() > 0){
            mediaList.clear();
            mediaList.addAll(list);
            selectedIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }

}
