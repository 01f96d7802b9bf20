/*
 * Drives the home screen's topics channel against server data grown by twenty extra topics. It
 * checks a type row's name and taps a topic nested inside a type row to open its details. Then it
 * taps the type itself to open its paged list, loads a second page through the footer and opens a
 * topic from there. Each step hands the next screen on through next(), so the assertions depend on
 * this order.
 */
package com.zalvivio.fs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalvivio.fs.R;
import com.zalvivio.fs.model.SubjectLsit;
import com.zalvivio.fs.ui.aty.home.MoreSubjectActivity;
import com.zalvivio.fs.ui.aty.home.SubjectDetailsActivity;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import org.junit.Test;

/** Job 4: the topics channel. */
public class TopicTest extends HomeBase {

    @Test
    public void topicsChannelOpensATypeAndItsTopics() {
        JSONArray topics = db().getJSONArray("topicTypes").getJSONObject(0).getJSONArray("topicInfos");
        for (int i = 10; i < 30; i++) {
            // Each copy round-trips the first topic through JSON text so it is a separate object;
            // putting into one shared instance twenty times would leave twenty references to a
            // single topic with the last id and title.
            topics.add(JSON.parseObject(topics.getJSONObject(0).toJSONString()).fluentPut("id", i).fluentPut("topicTitle", "专题" + i));
        }
        home();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page 5 of the pager is the topics channel here; passing false switches without the
        // scroll animation, so no animation frames have to run before the channel's content loads.
        pager.setCurrentItem(5, false);
        idle(100);
        waitFor(() -> text(main).contains("夏日航拍专题|航拍技巧|夏日航拍指南"));
        XListView list = main.findViewById(R.id.lv_subject);
        assertEquals("器材选购", ((com.zalvivio.fs.model.SubjectModel) list.getAdapter().getItem(3)).getTopicTypeName());
        // a topic inside a type's row
        ListView child = list.getAdapter().getView(2, null, list).findViewById(R.id.lv_child);
        tapRow(child, 1);
        SubjectDetailsActivity d = next(main, SubjectDetailsActivity.class);
        assertEquals("夜景怎么拍", ((SubjectLsit) d.getIntent().getSerializableExtra("subitem")).getTopicTitle());
        // a type opens its list, paged
        tapRow(list, 2);
        MoreSubjectActivity more = next(main, MoreSubjectActivity.class);
        XListView moreList = more.findViewById(R.id.lv_subject_more);
        // The type's list settles at 22 adapter entries after its first load; the footer tap below
        // must add exactly two more, taking it to 24.
        waitFor(() -> moreList.getAdapter().getCount() == 22);
        assertTrue(text(more), text(more).contains("航拍技巧"));
        moreList.findViewById(R.id.xlistview_footer_content).performClick();
        idle(300);
        waitFor(() -> moreList.getAdapter().getCount() == 24);
        tapRow(moreList, 2);
        assertEquals("夜景怎么拍", ((SubjectLsit) next(more, SubjectDetailsActivity.class).getIntent().getSerializableExtra("subitem")).getTopicTitle());
    }
}
