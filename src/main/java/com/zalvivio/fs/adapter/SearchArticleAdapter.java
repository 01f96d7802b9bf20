/*
 * Binds each ArticleModel of a search result list into one of two row layouts chosen by its
 * content template id. Templates 0 and 1 use the single-image style1 block, and every other id
 * uses the style2 block, whose image row is sized from the screen width for templates 2, 3 and 4.
 * In both layouts the title is cut by StringUtils.getAssignStrLength(30, …) and the first
 * occurrence of the current search text is coloured. The counter text depends on the dimension id
 * given at construction. Cover images go through bindCover, which falls back to a default
 * drawable.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ArtImgModel;
import com.zalvivio.fs.model.ArtLabModel;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.utils.ScreenUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleAdapter extends CommonAdapter<ArticleModel> {

    private MyAdapter adapter;
    /**
     * Picks the counter written into each row: 1 gives the praise count with the 赞 suffix, 2 the
     * plain view count, and 3 the comment count with the 条回复 suffix; any other value, such as 4,
     * writes no counter text at all.
     */
    private int dimessionId;  //类型标注1：赞 2：阅读 3：回复 4：默认
    /**
     * Keyword to colour in titles; when it is null or empty (per StringUtils.isEmpty) titles are
     * set without any span.
     */
    private String searchText;
    /**
     * Usable row width in pixels, the screen width minus 30, which the style2 image sizes divide
     * by 3 or 2. Example: a 1080 px screen gives 1050, so each three-image cell is 350 wide and
     * 350*2/3 = 233 high.
     */
    private int screenWidth=0;

    public SearchArticleAdapter(Context context, List<ArticleModel> mDatas, int itemLayoutId,int dimessionId) {
        super(context, mDatas, itemLayoutId);
        this.dimessionId = dimessionId;
        // The width is read once here, so a later change of screen width is not picked up by this
        // adapter.
        this.screenWidth = ScreenUtils.getScreenWidth(mContext)-30;
    }

    /**
     * The new keyword is only used when rows are bound again; this setter does not call
     * notifyDataSetChanged itself.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public void convert(final ViewHolder helper, ArticleModel item) {
        WrapHeightGridView gridView=null;

            // The other block is set GONE so that a recycled row that last showed the other style
            // does not show both.
            if(item.getContentTemplateId()==1||item.getContentTemplateId()==0){
              gridView= (WrapHeightGridView) helper.getView(R.id.gridView_style1);
              helper.getView(R.id.new_style1).setVisibility(View.VISIBLE);
              helper.getView(R.id.new_style2).setVisibility(View.GONE);

				//视频
                if(StringUtils.isEmpty(item.getVideoUrl()))
                    helper.getView(R.id.img_video_flag).setVisibility(View.GONE);
                else
                    helper.getView(R.id.img_video_flag).setVisibility(View.VISIBLE);

                //标题处理关键字加黄显示
                if(StringUtils.isEmpty(searchText))
                    helper.setText(R.id.news_title, StringUtils.getAssignStrLength(30, item.getTitle()));
                else{
                    // Only the first match is coloured: for the title abcab and the keyword ab the
                    // span covers 0 to 2. The match is looked up in the cut string, not the full
                    // title, so a keyword lying beyond the cut gets no colour.
                    // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at the span end would
                    // also take the colour.
                    String newString =  StringUtils.getAssignStrLength(30, item.getTitle());
                    if (newString.contains(searchText)) {
                        int fstart = 0;
                        int fend = 0;
                        fstart = newString.indexOf(searchText);
                        fend = fstart + searchText.length();
                        SpannableStringBuilder style = new SpannableStringBuilder(newString);
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fabYellow)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        TextView title = (TextView) helper.getView(R.id.news_title);
                        title.setText(style);
                    } else {
                        helper.setText(R.id.news_title, newString);
                    }
                }

                helper.setText(R.id.new_tv_data,item.getSourceName());

                // Same dimension mapping as the style2 branch below, writing to a different view;
                // the two switches must be kept in step.
                switch (dimessionId){
                    default:
                        break;
                    case 1:
                        helper.setText(R.id.new_view_num,String.format("%s赞", item.getPraiseCount()));
                        break;
                    case 2:
                        helper.setText(R.id.new_view_num,String.format("%s", item.getViewCount()));
                        break;
                    case 3:
                        helper.setText(R.id.new_view_num,String.format("%s条回复", item.getCommentCount()));
                        break;
                }

                //如果是新样式布局
                if(item.getContentTemplateId()==0){
                    // Template 0 takes its image from cvPhotoUrl. Template 1 takes the first cover
                    // image, or the default image when the list is empty.
                    helper.setImageByUrl(R.id.news_img, "http://media.example/ROSE" + item.getCvPhotoUrl());
                }else if(item.getContentTemplateId()==1){
                    bindCover(helper, R.id.news_img, item, 0, false);
                }
            }else{
              // Every template id other than 0 and 1 lands here, including unknown ones; ids
              // outside 2 to 4 get a title and counter, but their three image views are neither
              // shown, hidden nor resized.
              gridView= (WrapHeightGridView) helper.getView(R.id.gridView_style2);
              helper.getView(R.id.new_style2).setVisibility(View.VISIBLE);
              helper.getView(R.id.new_style1).setVisibility(View.GONE);

                //标题处理关键字加黄显示
                if(StringUtils.isEmpty(searchText))
                    helper.setText(R.id.news_title_style2, StringUtils.getAssignStrLength(30, item.getTitle()));
                else{
                    // Same first-match highlight as the style1 title, applied to the style2 title
                    // view.
                    String newString =  StringUtils.getAssignStrLength(30, item.getTitle());
                    if (newString.contains(searchText)) {
                        int fstart = 0;
                        int fend = 0;
                        fstart = newString.indexOf(searchText);
                        fend = fstart + searchText.length();
                        SpannableStringBuilder style = new SpannableStringBuilder(newString);
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fabYellow)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        TextView title = (TextView) helper.getView(R.id.news_title_style2);
                        title.setText(style);
                    } else {
                        helper.setText(R.id.news_title_style2, newString);
                    }
                }

                helper.setText(R.id.new_tv_data_style2, item.getSourceName());

                switch (dimessionId){
                    default:
                        break;
                    case 1:
                        helper.setText(R.id.new_view_num_style2,String.format("%s赞", item.getPraiseCount()));
                        break;
                    case 2:
                        helper.setText(R.id.new_view_num_style2,String.format("%s", item.getViewCount()));
                        break;
                    case 3:
                        helper.setText(R.id.new_view_num_style2,String.format("%s条回复", item.getCommentCount()));
                        break;
                }

                //判断是几张图
                switch (item.getContentTemplateId()) {
                    // Three images side by side: each cell is a third of screenWidth wide with
                    // width and height in a 3:2 ratio. Covers 0 to 2 are bound, and each falls
                    // back to the default image when its cover is missing.
                    case 2:
                        helper.getView(R.id.new_image1_style2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.new_image2_style2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.new_image3_style2).setVisibility(View.VISIBLE);

                        int ImageViewWigth = screenWidth/3;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ImageViewWigth, ImageViewWigth*2/3);
                        helper.getView(R.id.new_image1_style2).setLayoutParams(params);
                        helper.getView(R.id.new_image2_style2).setLayoutParams(params);
                        helper.getView(R.id.new_image3_style2).setLayoutParams(params);
                        helper.getView(R.id.new_image1_style2).setPadding(5,0,5,0);
                        helper.getView(R.id.new_image2_style2).setPadding(5,0,5,0);
                        helper.getView(R.id.new_image3_style2).setPadding(5,0,5,0);
                        bindCover(helper, R.id.new_image1_style2, item, 0, false);
                        bindCover(helper, R.id.new_image2_style2, item, 1, false);
                        bindCover(helper, R.id.new_image3_style2, item, 2, false);
                        break;
                    // One wide image, the full screenWidth by a third of it (1050 by 350 on a 1080
                    // px screen), loaded through the big-image path; the second and third views
                    // are GONE.
                    case 3:
                        helper.getView(R.id.new_image1_style2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.new_image2_style2).setVisibility(View.GONE);
                        helper.getView(R.id.new_image3_style2).setVisibility(View.GONE);

                        int ImageViewWigth1 = screenWidth;
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ImageViewWigth1, ImageViewWigth1/3);
                        helper.getView(R.id.new_image1_style2).setLayoutParams(params1);
                        helper.getView(R.id.new_image1_style2).setPadding(5,0,5,0);
                        bindCover(helper, R.id.new_image1_style2, item, 0, true);
                        break;
                    // Two images, each half of screenWidth; 1050 gives cells of 525 by 350, and
                    // the third view is GONE.
                    case 4:
                        helper.getView(R.id.new_image1_style2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.new_image2_style2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.new_image3_style2).setVisibility(View.GONE);

                        int ImageViewWigth2 = screenWidth/2;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ImageViewWigth2, ImageViewWigth2*2/3);
                        helper.getView(R.id.new_image1_style2).setLayoutParams(params2);
                        helper.getView(R.id.new_image2_style2).setLayoutParams(params2);
                        helper.getView(R.id.new_image1_style2).setPadding(5,0,5,0);
                        helper.getView(R.id.new_image2_style2).setPadding(5,0,5,0);
                        bindCover(helper, R.id.new_image1_style2, item, 0, false);
                        bindCover(helper, R.id.new_image2_style2, item, 1, false);
                        break;
                    default:
                        break;
                }
            }

        // Whichever label grid was chosen above is hidden for every row; INVISIBLE keeps its space
        // in the layout, unlike GONE.
        gridView.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads cover number index into viewId, prefixing its path with the media base string, through
     * setImageBigByUrl when big is true and setImageByUrl otherwise. When the cover list is null
     * or has no element at index, the default list drawable is set directly, so a reused view
     * never keeps an earlier picture. Example: with two covers, index 2 gets the default.
     */
    private void bindCover(ViewHolder helper, int viewId, ArticleModel item, int index, boolean big) {
        if (item.getCoverImgUrls() != null && item.getCoverImgUrls().size() > index) {
            String url = "http://media.example/ROSE" + item.getCoverImgUrls().get(index).getImgUrl();
            if (big)
                helper.setImageBigByUrl(viewId, url);
            else
                helper.setImageByUrl(viewId, url);
        } else {
            ((ImageView) helper.getView(viewId)).setImageResource(R.drawable.default_img_list);
        }
    }

    /**
     * Grid adapter over article labels that inflates one item per label and loads its image with
     * Glide; setLabelList swaps a null list for an empty one, so getCount then returns 0.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ArtLabModel> labelList;
        public void setLabelList(List<ArtLabModel> labelList){
            if(labelList!=null)
                this.labelList=labelList;
            else
                this.labelList=new ArrayList<ArtLabModel>();
        }

        public MyAdapter(Context context,List<ArtLabModel> labelList) {
            setLabelList(labelList);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return labelList.size();
        }

        @Override
        public Object getItem(int position) {
            return labelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every label reports id 0, so ids cannot tell labels apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new item view is inflated only when no recycled one is passed in; the holder kept
            // in its tag saves the findViewById lookup on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rose_gridview_article_item, null);
                holder.imgTip = (ImageView) convertView.findViewById(R.id.img_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            ArtLabModel info = labelList.get(position);
            // Glide shows the default list drawable while loading, centre-crops the label image
            // and cross-fades it in.
            Glide.with(context).load("http://media.example/ROSE"+info.getLabelImgUrl())
                    .centerCrop()
                    .placeholder(R.drawable.default_img_list)
                    .crossFade()
                    .into(holder.imgTip);
            return convertView;
        }
        class ViewHolder {
            public ImageView imgTip;
        }
    }



}
