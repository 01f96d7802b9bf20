/*
 * Checks the reading statistics file and its upload. Reading two news articles and one forum post
 * writes three records to the file at Params.statisticalKey. A launch while the server is
 * unreachable keeps the file, and a later launch sends the records to the server and deletes it.
 * read opens and closes a details screen, launch starts the welcome screen and waits until the
 * OkHttp client has no running calls, and closedPort gives an address nothing listens on.
 */
package com.zalvivio.fs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.zalvivio.fs.AppTest;
import com.zalvivio.fs.R;
import com.zalvivio.fs.WelcomeActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.net.ServerSetting;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import com.zhy.http.okhttp.OkHttpUtils;

public class StatisticsUploadTest extends AppTest {

    /** Taps row {@code row} of the shown list {@code listId}, then leaves the details screen it opens. */
    private static <T extends android.app.Activity> void read(FSMainActivity main, int listId, int row, Class<T> details) {
        ListView list = main.findViewById(listId);
        // The count must exceed row + 1 before tapping; for row 2 this waits for at least 4
        // adapter entries.
        waitFor(() -> list.getAdapter().getCount() > row + 1);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(details.getName(), open.getComponent().getClassName());
        // Running the details screen through its whole lifecycle up to destroy makes it look like
        // a finished visit, so whatever it records on the way happens before the file is read.
        Robolectric.buildActivity(details, open).setup().pause().stop().destroy();
    }

    @Test
    public void welcomeUploadsWhatWasReadAndDeletesTheFileOnlyOnceUploaded() throws Exception {
        File file = new File(Params.statisticalKey);
        // Deleting the file first means the three records counted below come from this test alone.
        file.delete();
        FSMainActivity main = Robolectric.buildActivity(FSMainActivity.class).setup().get();
        waitFor(() -> texts(main.findViewById(R.id.main_container)).contains("新款航拍无人机发布"));
        read(main, R.id.rlv_news, 2, NewsDetailsActivity.class);
        read(main, R.id.rlv_news, 3, NewsDetailsActivity.class);
        MainScreenTest.tapTab(main, 1);
        waitFor(() -> texts(main.findViewById(R.id.main_container)).contains("黄山云海航拍"));
        read(main, R.id.xlistview, 1, PostDetailsActivity.class);
        // Two news reads and one forum read make three entries in the file's JSON array.
        assertEquals(3, new org.json.JSONArray(read(file)).length());

        // A failed upload (server unreachable) keeps the file for the next launch.
        String live = System.getProperty(ServerSetting.KEY);
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + closedPort());
        // The upload fails on the closed port, and the file must still be there afterwards.
        launch();
        assertTrue(file.isFile());
        System.setProperty(ServerSetting.KEY, live);

        // The next launch uploads the three records and deletes the file.
        JSONArray stats = ServerData.list(server, "statistics");
        launch();
        waitFor(() -> !file.exists());
        // Each record becomes type:taId in the order read: news rows 2 and 3 give type 0 with ids
        // 1 and 2, and forum row 1 gives type 1 with id 1.
        assertEquals(List.of("0:1", "0:2", "1:1"), stats.stream()
                .map(o -> ((com.alibaba.fastjson.JSONObject) o).getString("type") + ":" + ((com.alibaba.fastjson.JSONObject) o).getString("taId"))
                .collect(java.util.stream.Collectors.toList()));
    }

    /** Starts the app and lets its upload request finish. */
    private static void launch() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The dispatcher's running-call count is back at 0 once the upload request has ended,
        // whether it succeeded or failed.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle(0); // the reply, posted before the call ends
    }

    private static String read(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static int closedPort() throws Exception {
        // The socket closes when the try block ends, so nothing is listening on the returned port
        // at that moment.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
