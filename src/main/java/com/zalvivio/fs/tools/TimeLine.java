/*
 * Fragment that lists one day's comments through a TimelineAdapter and shows a tag button that
 * switches between two modes. A click slides the tag out; when that animation ends, the tag slides
 * back in with its background, text and icon swapped and the matching handler called, then the
 * isLookAll flag flips. Each handler shows a toast. getData builds sample rows in a map shape with
 * time and content keys.
 */
package com.zalvivio.fs.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.TimelineAdapter;
import com.zalvivio.fs.model.CommentOnlyDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @filename TimeLine.java
 * 
 */
@SuppressLint("ValidFragment")
public class TimeLine extends Fragment {
    private CommentOnlyDay commentOnlyDay;
    List<String> data;
    private LinearLayout specialTagLV;
    private TextView specialTagTV;
    private ImageView specialTagIV;
    private Animation animationOut, animationIn;
    private ListView listView;
    private TimelineAdapter timelineAdapter;
    /**
     * False until the first completed toggle; each end of animationOut reads it to pick the mode,
     * then inverts it.
     */
    private boolean isLookAll=false;
    /**
     * The comments are held only in this field, not in fragment arguments; the ValidFragment lint
     * suppression on the class covers this non-default constructor.
     */
    public TimeLine( CommentOnlyDay commentOnlyDay) {
        this.commentOnlyDay = commentOnlyDay;
    }
    /**
     * Used when the system recreates the fragment; commentOnlyDay stays null and the adapter gets a
     * null list.
     */
    public TimeLine() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View v = inflater.inflate(R.layout.special_comment_list, container,
                false);
        listView = (ListView) v.findViewById(R.id.special_comment_list_lv);
        specialTagLV = (LinearLayout) v
                .findViewById(R.id.frag_special_comment_tag_lv);
        specialTagIV = (ImageView) v
                .findViewById(R.id.frag_special_comment_tag_iv);
        specialTagTV = (TextView) v
                .findViewById(R.id.frag_special_comment_tag_tv);
        listView.setDividerHeight(0);
        // The null check keeps commentOnlyDay.getComment() from throwing when the fragment was
        // built without a day.
        if(commentOnlyDay==null)        	
        	timelineAdapter=new TimelineAdapter(getActivity(), null);
        else
        	timelineAdapter=new TimelineAdapter(getActivity(), commentOnlyDay.getComment());
        listView.setAdapter(timelineAdapter);
        animationOut = AnimationUtils.loadAnimation(getActivity(),
                R.anim.go_right_out);
        animationIn = AnimationUtils.loadAnimation(getActivity(),
                R.anim.go_right_into);
        // Must follow the animation loads above, since setListener attaches a listener to
        // animationOut and would throw on a null field.
        setListener();
        return v;
    }
    /**
     * 监听器
     */
    private void setListener() {
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The tag slides back in as soon as it has slid out, so the swap of background,
                // text and icon below lands at the start of the slide-in.
                specialTagLV.startAnimation(animationIn);
                // Trace: isLookAll starts false, so the first click shows the look_all style with
                // "查看全部", calls lookAllComment and sets the flag true; the second click shows
                // "回复我的", calls lookReplyMe and sets it false, and the two alternate from then on.
                if(isLookAll){
                    specialTagLV.setBackgroundResource(R.drawable.reply_my);
                    specialTagTV.setText("回复我的");
                    specialTagIV.setImageResource(R.drawable.white_bell);
                    lookReplyMe();
                }else{
                    specialTagLV.setBackgroundResource(R.drawable.look_all);
                    specialTagTV.setText("查看全部");
                    specialTagIV.setImageResource(R.drawable.plane_white);
                    lookAllComment();
                }
                isLookAll=!isLookAll;
            }
        });
        specialTagLV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only starts the slide-out; the mode change happens in onAnimationEnd above, so
                // it waits for the animation to finish.
                specialTagLV.startAnimation(animationOut);
            }
        });
    }
    /**
     * 查看全部评论
     */
    private void lookAllComment() {
        PromptManager.showToast(getActivity(), "lookAllComment");
    }
    /**
     * 回复我的
     */
    private void lookReplyMe() {
        PromptManager.showToast(getActivity(), "lookReplyMe");
    }
    /**
     * Builds eight rows, each a map with "time" and "content" strings; the first has a long
     * content text and the other seven share one short text.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("time", "2014");
        map.put("content",
                "这是第1行测试数据少时琐琐碎碎三三四四三十三数据少时诵诗三三四四三十三岁三十三岁三十三岁琐琐碎碎三三四四三十岁三十三");
        list.add(map);
        
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("time", "2014");
        map1.put("content", "这是第2行测试数据");
        list.add(map1);
        
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("time", "2014");
        map2.put("content", "这是第2行测试数据");
        list.add(map2);
        
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("time", "2014");
        map3.put("content", "这是第2行测试数据");
        list.add(map3);
        
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("time", "2014");
        map4.put("content", "这是第2行测试数据");
        list.add(map4);
        
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("time", "2014");
        map5.put("content", "这是第2行测试数据");
        list.add(map5);
        
        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("time", "2014");
        map6.put("content", "这是第2行测试数据");
        list.add(map6);
        
        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("time", "2014");
        map7.put("content", "这是第2行测试数据");
        list.add(map7);
        
        return list;
    }
}
