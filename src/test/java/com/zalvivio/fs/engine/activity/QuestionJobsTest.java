/*
 * Drives the 问问 tab: paging the question list, a question's page with praise, boo and a link to
 * the answerer, asking and answering both logged in and logged out, and search. questionTab starts
 * MainFrag and keeps it in main, which later taps and started-intent lookups depend on, so it must
 * run before open or any use of main. open builds QuestionInfoFrag from the recorded intent and
 * keeps its controller in info for pause and resume. rows and loadMore come from ActivityJobsTest.
 */
package com.zalvivio.fs.engine.activity;

import static com.zalvivio.fs.engine.activity.ActivityJobsTest.loadMore;
import static com.zalvivio.fs.engine.activity.ActivityJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.EngineTest;
import com.zalvivio.fs.model.QuestionInfoBean;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.commenutilsview.SearchFrag;
import com.zalvivio.fs.ui.question.QuestionAnswerFrag;
import com.zalvivio.fs.ui.question.QuestionAskingFrag;
import com.zalvivio.fs.ui.question.QuestionInfoFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;
import com.zalvivio.fs.view.xlistview.widget.XListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class QuestionJobsTest extends EngineTest {
    /**
     * Set by questionTab, and null until it runs.
     */
    private MainFrag main;

    /** MainFrag's 问问 tab, once its first page has come. */
    private XListView questionTab() {
        main = startMain();
        // A fresh MainFrag lands on its home tab, so the 问问 tab must be tapped first.
        main.findViewById(R.id.main_bottom_wenwen_lv).performClick();
        idle(100);
        XListView list = main.findViewById(R.id.question_home_content_listv);
        waitFor(() -> rows(list) > 0);
        return list;
    }

    /** Ten more questions, newer than the seeded two. */
    private void addQuestions(String word) {
        // Adds questions with qid 10 to 19, all from user 2, with createTime rising by 1 ms each,
        // so word + 9 is the newest. Together with the two stored questions they make 12: a first
        // page of 10 and 2 more on load.
        for (int i = 0; i < 10; i++) {
            store("questions").add(new JSONObject().fluentPut("qid", 10 + i).fluentPut("userId", 2)
                    .fluentPut("content", word + i).fluentPut("createTime", "" + (1463900000000L + i))
                    .fluentPut("viewCount", "0").fluentPut("status", "0"));
        }
    }

    private static String shown(XListView list, int row) {
        // getChildAt counts visible child views, header included, so row 1 is the top question.
        return ((TextView) list.getChildAt(row).findViewById(R.id.question_home_content_detail_tv)).getText().toString();
    }

    private ActivityController<QuestionInfoFrag> info;

    /** Taps a question; its page, asking for the answers. */
    private QuestionInfoFrag open(XListView list, int row) {
        list.performItemClick(null, row, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The controller is kept in info so askAndAnswer can pause and resume the page to reload
        // its answers.
        info = Robolectric.buildActivity(QuestionInfoFrag.class, intent).setup();
        return info.get();
    }

    @Test
    public void questionListRefreshAndLoadMore() {
        addQuestions("怎样拍延时");
        XListView list = questionTab();
        assertEquals(10, rows(list));
        // Row 1 shows the newest question, the one with the largest createTime.
        assertEquals("怎样拍延时9", shown(list, 1));
        loadMore(list);
        waitFor(() -> rows(list) == 12);
        // A refresh must return to the first page of 10 rather than keep all 12.
        list.autoRefresh();
        waitFor(() -> rows(list) == 10);
        // The extra idle shows that no late page lands after the refresh.
        idle(500);
        assertEquals(10, rows(list));
        // the footer reaches the older questions again
        loadMore(list);
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void answersPraisedBooedAndAnswerersPage() {
        XListView list = questionTab();
        // Row 2 is the second question in the list, the one with a single stored answer.
        QuestionInfoFrag page = open(list, 2);
        XListView answers = page.findViewById(R.id.question_info_answer_home_content_listv);
        waitFor(() -> rows(answers) == 1);
        idle(100);
        assertTrue(texts(answers).contains("问：新手第一次飞应该选什么场地？"));
        // Child 2 is the answer's row, below the two views shown above it.
        View answer = answers.getChildAt(2);
        assertEquals("找空旷无人的公园，远离机场和人群。", ((TextView) answer.findViewById(R.id.question_answer_content_tv)).getText().toString());
        // The stored answer, so the counts the server keeps can be checked after each tap.
        JSONObject stored = (JSONObject) store("answers").get(0);

        ShadowToast.reset();
        answer.findViewById(R.id.question_answer_praise_lv).performClick();
        waitFor(() -> ShadowToast.showedToast("点赞成功"));
        idle(100);
        // The praise count rises from 3 to 4 on screen. Rows are looked up again after idle
        // because the list may have rebuilt its views.
        assertEquals("4", ((TextView) answers.getChildAt(2).findViewById(R.id.question_answer_prise_tv)).getText().toString());
        // an answer is praised once
        answers.getChildAt(2).findViewById(R.id.question_answer_praise_lv).performClick();
        // No toast is awaited for the repeated praise, so the test idles and then checks that the
        // stored count did not move.
        idle(500);
        assertEquals("4", stored.getString("praiseCount"));

        ShadowToast.reset();
        answers.getChildAt(2).findViewById(R.id.question_answer_booing_lv).performClick();
        // A boo raises the count from 0 to 1, both on screen and in the store.
        waitFor(() -> ShadowToast.showedToast("踩一脚成功"));
        idle(100);
        assertEquals("1", ((TextView) answers.getChildAt(2).findViewById(R.id.question_answer_booing_tv)).getText().toString());
        assertEquals("1", stored.getString("booCount"));

        answers.getChildAt(2).findViewById(R.id.question_answer_useravator_riv).performClick();
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCenterOthersHome.class.getName(), other.getComponent().getClassName());
        // The answerer's avatar opens that user's home page, passing userId as a string.
        assertEquals("2", other.getStringExtra("userId"));
    }

    @Test
    public void askAndAnswer() throws Exception {
        // Asking and answering need a logged-in user.
        logIn("13800000001", "123456");
        XListView list = questionTab();
        main.findViewById(R.id.question_home_to_question_tv).performClick();
        // Peeking leaves the intent queued for next() and keeps it for the result sent back below.
        Intent askIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        QuestionAskingFrag ask = next(main, QuestionAskingFrag.class);
        ShadowToast.reset();
        ask.findViewById(R.id.question_asking_to_answer_tv).performClick();
        // An empty question is refused with a toast before any request.
        assertEquals("请填写提问内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.question_asking_content_etv)).setText("夜景怎么拍？");
        ask.findViewById(R.id.question_asking_to_answer_tv).performClick();
        waitFor(ask::isFinishing);
        // The two stored questions plus the new one.
        assertEquals(3, store("questions").size());
        // back on the list, it is loaded again with the new question on top
        shadowOf(main).receiveResult(askIntent, shadowOf(ask).getResultCode(), null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The new question must top the reloaded list of 3.
        waitFor(() -> rows(list) == 3 && "夜景怎么拍？".equals(shown(list, 1)));

        // Row 1 is now the new question, whose qid is 3.
        QuestionInfoFrag page = open(list, 1);
        page.findViewById(R.id.question_info_answer_home_beginanswer_tv).performClick();
        // Peeked for the same reason as askIntent.
        Intent answerIntent = shadowOf(page).peekNextStartedActivityForResult().intent;
        QuestionAnswerFrag answer = next(page, QuestionAnswerFrag.class);
        ShadowToast.reset();
        ((EditText) answer.findViewById(R.id.question_answering_content_etv)).setText("  ");
        answer.findViewById(R.id.question_answering_to_answer_tv).performClick();
        assertEquals("请填写回答内容", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.question_answering_content_etv)).setText("用三脚架慢门");
        answer.findViewById(R.id.question_answering_to_answer_tv).performClick();
        waitFor(answer::isFinishing);
        // The new answer is the second stored answer, after the one already on question 2.
        JSONObject reply = (JSONObject) store("answers").get(1);
        assertEquals("用三脚架慢门", reply.getString("content"));
        assertEquals(3, reply.getIntValue("qid"));
        // The answer is recorded for user 1, the one logged in.
        assertEquals(1, reply.getIntValue("userId"));
        // back on the question, its answers are loaded again
        shadowOf(page).receiveResult(answerIntent, shadowOf(answer).getResultCode(), null);
        // Pausing and resuming the question page makes it fetch its answers again.
        info.pause().resume();
        XListView answers = page.findViewById(R.id.question_info_answer_home_content_listv);
        waitFor(() -> rows(answers) == 1);
        idle(100);
        assertTrue(texts(answers).contains("用三脚架慢门"));
    }

    @Test
    public void askAndAnswerLoggedOut() {
        XListView list = questionTab();
        ShadowToast.reset();
        // Logged out, the ask button shows a toast and opens the login screen.
        main.findViewById(R.id.question_home_to_question_tv).performClick();
        assertEquals(LoginFrag.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        QuestionInfoFrag page = open(list, 2);
        // The answer button on a question's page also leads to the login screen when logged out.
        page.findViewById(R.id.question_info_answer_home_beginanswer_tv).performClick();
        assertEquals(LoginFrag.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchQuestionsByTheirWords() {
        XListView list = questionTab();
        main.findViewById(R.id.question_home_search_logo_iv).performClick();
        SearchFrag search = next(main, SearchFrag.class);
        TextView button = search.findViewById(R.id.search_back_or_commit_tv);
        XListView found = search.findViewById(R.id.search_content_listv);
        ((EditText) search.findViewById(R.id.search_edit)).setText("电池");
        // With text in the box, the button reads 查询.
        assertEquals("查询", button.getText().toString());
        button.performClick();
        // Only one stored question contains 电池.
        waitFor(() -> rows(found) == 1);
        idle(100);
        assertTrue(texts(found).contains("电池冬天续航下降怎么办？"));
        // Position 0 is the header, so position 1 is the single result.
        found.performItemClick(null, 1, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionInfoFrag.class.getName(), open.getComponent().getClassName());
        // The result is passed to the question page as a serialized QuestionInfoBean whose qid is
        // "2".
        assertEquals("2", ((QuestionInfoBean) open.getSerializableExtra("questionInfo")).getQid());
    }

    @Test
    public void searchRefusesBlankAndLoadsMore() {
        // The ten added questions plus the stored battery question give 11 matches for 电池, which
        // makes a page of 10 and 1 more on load.
        addQuestions("电池保养");
        questionTab();
        main.findViewById(R.id.question_home_search_logo_iv).performClick();
        SearchFrag search = next(main, SearchFrag.class);
        TextView button = search.findViewById(R.id.search_back_or_commit_tv);
        XListView found = search.findViewById(R.id.search_content_listv);
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.search_edit)).setText("  ");
        button.performClick();
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_edit)).setText("电池");
        button.performClick();
        waitFor(() -> rows(found) == 10);
        // the next page comes below the first
        loadMore(found);
        waitFor(() -> rows(found) == 11);
        // a new search starts again from its first page
        ((EditText) search.findViewById(R.id.search_edit)).setText("电池保养");
        // 电池保养 matches only the ten added questions, and a new search replaces the 11 rows with
        // its first page of 10.
        button.performClick();
        waitFor(() -> rows(found) == 10);
    }
}
