/*
 * Binds news rows for the home feed, drawing each ArticleModel in one of two layouts chosen by its
 * content template id. Each row gets a title, a source, one counter picked by dimessionId, cover
 * images loaded from the server's image path and a row of label icons. Templates 0 and 1 use the
 * first layout, with a single image and an optional video mark. Templates 2, 3 and 4 use the
 * second layout, with three, one or two images sized from screenWidth. Labels are shown in a
 * WrapHeightGridView fed by the nested MyAdapter, which is rebuilt for each bound row.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ArtLabModel;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.utils.ScreenUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.WrapHeightGridView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页娱乐资讯适配器
 */

public class ArticleAdapter extends CommonAdapter<ArticleModel> {

    /**
     * Pixel width available for images, set once in the constructor as the screen width minus 30,
     * e.g. 1080 → 1050.
     */
    private int screenWidth = 0;
    /**
     * Holds the label adapter of the most recently bound row; each convert call replaces it.
     */
    private MyAdapter adapter;
    /**
     * Selects which counter each row shows: 1 for the praise count, 2 for the view count, 3 for
     * the comment count; any other value writes no counter text.
     */
    private int dimessionId;

    public ArticleAdapter(Context context, List<ArticleModel> mDatas, int itemLayoutId,int dimessionId) {
        super(context, mDatas, itemLayoutId);
        this.dimessionId=dimessionId;
        screenWidth= ScreenUtils.getScreenWidth(mContext)-30;
    }
    @Override
    public void convert(ViewHolder helper, ArticleModel item) {
        // Set in the branch below to the grid of whichever layout is made visible, so the labels
        // go into the layout actually shown.
        WrapHeightGridView gridView ;
        // Both layouts exist in each item view; on every bind one is made VISIBLE and the other
        // GONE.
        if(item.getContentTemplateId()==1||item.getContentTemplateId()==0){//新闻短视频
            gridView= (WrapHeightGridView) helper.getView(R.id.gridView_style1);
            helper.getView(R.id.new_style1).setVisibility(View.VISIBLE);
            helper.getView(R.id.new_style2).setVisibility(View.GONE);
            // The video mark is set explicitly in both branches, so its visibility always matches
            // the current article's video URL.
            if(StringUtils.isEmpty(item.getVideoUrl())){
                helper.getView(R.id.img_video_flag).setVisibility(View.GONE);//gone
            }else{
                helper.getView(R.id.img_video_flag).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.news_title, StringUtils.getAssignStrLength(30, item.getTitle()));
            helper.setText(R.id.new_tv_data, item.getSourceName());
            //1.点赞数 2.浏览数 3.评论数
            switch (dimessionId){
                case 1:
                    helper.setText(R.id.new_view_num, String.format("%s赞", item.getPraiseCount()));
                    break;
                case 2:
                    helper.setText(R.id.new_view_num, String.format("%s", item.getViewCount()));
                    break;
                case 3:
                    helper.setText(R.id.new_view_num, String.format("%s条回复",item.getCommentCount()));
                    break;
            }
            // Template 0 takes the single cover photo URL. Template 1 takes the first cover image
            // only when the list is non-empty; otherwise news_img is cleared.
            if (item.getContentTemplateId() == 0) {
                helper.setImageByUrl(R.id.news_img, "http://app.example/ROSE" +item.getCvPhotoUrl());
            } else if(item.getContentTemplateId()==1&&item.getCoverImgUrls()!=null&&item.getCoverImgUrls().size()>0){
                helper.setImageByUrl(R.id.news_img, "http://app.example/ROSE" + item.getCoverImgUrls().get(0).getImgUrl());
            } else {
                ((ImageView) helper.getView(R.id.news_img)).setImageDrawable(null);
            }
        }else{//新闻图片
            // Any template other than 0 or 1 lands here, including ids outside 2–4, which show
            // this layout without any image setup from the switch below.
            gridView= (WrapHeightGridView) helper.getView(R.id.gridView_style2);
            helper.getView(R.id.new_style2).setVisibility(View.VISIBLE);
            helper.getView(R.id.new_style1).setVisibility(View.GONE);
            helper.setText(R.id.news_title_style2, StringUtils.getAssignStrLength(30, item.getTitle()));
            helper.setText(R.id.new_tv_data_style2, item.getSourceName());
            switch (dimessionId){
                case 1:
                    helper.setText(R.id.new_view_num_style2, String.format("%s赞", item.getPraiseCount()));
                    break;
                case 2:
                    helper.setText(R.id.new_view_num_style2, String.format("%s", item.getViewCount()));
                    break;
                case 3:
                    helper.setText(R.id.new_view_num_style2, String.format("%s条回复",item.getCommentCount()));
                    break;
            }
            // Sets which of the three image views are visible, along with their size and their
            // covers; cover slot i takes position i of getCoverImgUrls through setCover.
            switch (item.getContentTemplateId()) {
                case 2:// 3图
                    helper.getView(R.id.new_image1_style2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.new_image2_style2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.new_image3_style2).setVisibility(View.VISIBLE);
                    // Three images side by side, each a third of the width with height two thirds
                    // of that, e.g. 1050 → 350 x 233. A missing cover URL shows the default image.
                    int ImageViewWigth = screenWidth / 3;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ImageViewWigth, ImageViewWigth * 2 / 3);
                    helper.getView(R.id.new_image1_style2).setLayoutParams(params);
                    helper.getView(R.id.new_image2_style2).setLayoutParams(params);
                    helper.getView(R.id.new_image3_style2).setLayoutParams(params);
                    helper.getView(R.id.new_image1_style2).setPadding(5, 0, 5, 0);
                    helper.getView(R.id.new_image2_style2).setPadding(5, 0, 5, 0);
                    helper.getView(R.id.new_image3_style2).setPadding(5, 0, 5, 0);
                    setCover(helper, R.id.new_image1_style2, item, 0);
                    setCover(helper, R.id.new_image2_style2, item, 1);
                    setCover(helper, R.id.new_image3_style2, item, 2);
                    break;
                case 3://1图
                    helper.getView(R.id.new_image1_style2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.new_image2_style2).setVisibility(View.GONE);
                    helper.getView(R.id.new_image3_style2).setVisibility(View.GONE);
                    // Single wide image: the full screenWidth, with a third of it as the height,
                    // e.g. 1050 → 1050 x 350, center-cropped to fill.
                    int ImageViewWigth1 = screenWidth;
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ImageViewWigth1, ImageViewWigth1 / 3);
                    helper.getView(R.id.new_image1_style2).setLayoutParams(params1);
                    helper.getView(R.id.new_image1_style2).setPadding(5, 0, 5, 0);
                    ImageView img = (ImageView) helper.getView(R.id.new_image1_style2);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setCover(helper, R.id.new_image1_style2, item, 0);
                    break;
                case 4://2图
                    helper.getView(R.id.new_image1_style2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.new_image2_style2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.new_image3_style2).setVisibility(View.GONE);
                    // Two images, each half the width with height two thirds of that, e.g. 525 x
                    // 350. A missing cover URL shows the default image.
                    int ImageViewWigth2 = screenWidth / 2;
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ImageViewWigth2, ImageViewWigth2 * 2 / 3);
                    helper.getView(R.id.new_image1_style2).setLayoutParams(params2);
                    helper.getView(R.id.new_image2_style2).setLayoutParams(params2);
                    helper.getView(R.id.new_image1_style2).setPadding(5, 0, 5, 0);
                    helper.getView(R.id.new_image2_style2).setPadding(5, 0, 5, 0);
                    setCover(helper, R.id.new_image1_style2, item, 0);
                    setCover(helper, R.id.new_image2_style2, item, 1);
                    break;
            }
        }

    /*设置标签*/
        if (item.getLabelInfos() != null) {
            // Width is 40 dp per label, e.g. 3 labels → 120 dp converted to pixels, with one
            // column per label so all labels sit on a single row; an empty list gives width 0 and
            // no columns.
            int gridViewWeight = (item.getLabelInfos().size()) * (ScreenUtils.dp2px(mContext, 40));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWeight, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            gridView.setColumnWidth(ScreenUtils.dp2px(mContext, 36));
            gridView.setHorizontalSpacing(ScreenUtils.dp2px(mContext, 5)); // 间距
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(item.getLabelInfos().size());
            adapter = new MyAdapter(mContext, item.getLabelInfos());
            gridView.setAdapter(adapter);
        } else {
            // Clears any labels the grid's previous adapter showed.
            gridView.setAdapter(null);
        }
    }

    /**
     * Loads the cover at index when the list has that many entries, otherwise shows
     * default_img_list; e.g. a template-2 article with two covers gets the default image in its
     * third slot.
     */
    private void setCover(ViewHolder helper, int viewId, ArticleModel item, int index) {
        if (item.getCoverImgUrls() != null && item.getCoverImgUrls().size() > index) {
            helper.setImageByUrl(viewId, "http://app.example/ROSE" + item.getCoverImgUrls().get(index).getImgUrl());
        } else {
            ((ImageView) helper.getView(viewId)).setImageResource(R.drawable.default_img_list);
        }
    }

    /**
     * 自定义标签Adapter
     *
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ArtLabModel> labelList;
        private Context context;

        /**
         * Null is replaced with an empty list, so getCount, getItem and getView never see a null
         * labelList.
         */
        public void setLabelList(List<ArtLabModel> labelList) {
            if (labelList != null) {
                this.labelList = labelList;
            } else {
                this.labelList = new ArrayList<>();
            }
        }

        public MyAdapter(Context context, List<ArtLabModel> labelList) {
            setLabelList(labelList);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return labelList.size();
        }

        public Object getItem(int position) {
            return labelList.get(position);
        }

        public long getItemId(int position) {
            // Every item reports id 0, so ids can't tell labels apart.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View reuse: a new view is inflated and its holder stored under the R.string.app_name
            // tag key; a reused view returns the same holder from that key.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rose_gridview_article_item, null);
                holder.imgTip = (ImageView) convertView.findViewById(R.id.img_label);
                convertView.setTag(R.string.app_name, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.string.app_name);
            }
            ArtLabModel info = labelList.get(position);
            // The label icon URL is the server prefix plus getLabelImgUrl, with default_img_list
            // shown while it loads.
            ImageLoadProxy.displayImageWithLoadingPicture("http://app.example/ROSE" + info.getLabelImgUrl(), holder.imgTip, R.drawable.default_img_list);//显示标签图标
            return convertView;
        }

        class ViewHolder {
            public ImageView imgTip;
        }
    }


}
