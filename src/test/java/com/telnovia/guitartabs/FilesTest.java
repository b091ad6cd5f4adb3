/*
 * Checks that saved tabs reach the composertabs folder, are listed on the next launch, open back
 * into the cards, can be deleted, and can be shared to a local HTTP server. saveRiff builds the
 * same song for each test, and confirmOnFirstRow drives the SweetAlertDialog that a list row
 * opens.
 */
package com.telnovia.guitartabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.ShareServer;

public class FilesTest extends AppTest {
    @Rule
    public TemporaryFolder pending = new TemporaryFolder();

    static ListView saved(Activity_Home home) {
        return home.findViewById(R.id.saved_list);
    }

    // Names the song, saves it, and returns the launched screen.
    static Activity_Home saveRiff() throws Exception {
        Activity_Home home = launch();
        ((EditText) home.findViewById(R.id.songtitle)).setText("riff");
        Activity_Home.btn_bapm.setNumber(90);
        fret(0, R.id.d, "7");
        // Sets the fx values 1, 20, 3 directly, so the file also carries a card's tag.
        card(1).setData(new int[]{-1, -1, -1, -1, -1, -1, 1, 20, 3});
        home.findViewById(R.id.save).performClick();
        return home;
    }

    // Taps a button of the list's first row and Yes in the dialog it opens.
    static SweetAlertDialog confirmOnFirstRow(Activity_Home home, int button) {
        ListView list = saved(home);
        // Builds the row from the adapter directly, since the list is not laid out in the test.
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return dialog;
    }

    @Test
    public void savedTabsAreListedAndOpenBack() throws Exception {
        File file = new File(saveRiff().getFilesDir(), "composertabs/riff.gts");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"bapm\":90"));
        // A second launch shows the file in the list but starts with blank cards.
        Activity_Home home = launch();
        assertEquals(1, saved(home).getCount());
        assertEquals("riff.gts", ((User) saved(home).getItemAtPosition(0)).getName());
        assertEquals("", card(0).get_d());
        saved(home).performItemClick(null, 0, 0);
        assertEquals(8, Activity_Home.daddy.getChildCount());
        assertEquals("7", card(0).get_d());
        assertEquals("1,20,3", card(1).get_fx());
        assertEquals("90", Activity_Home.btn_bapm.getNumber());
        assertEquals("riff", ((EditText) home.findViewById(R.id.songtitle)).getText().toString());
        // A title that names no file in the folder: the failure is told, and no row is added.
        ((EditText) home.findViewById(R.id.songtitle)).setText("AC/DC");
        home.findViewById(R.id.save).performClick();
        assertEquals("Tabs not saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved(home).getCount());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        Activity_Home home = saveRiff();
        assertEquals(1, saved(home).getCount());
        SweetAlertDialog dialog = confirmOnFirstRow(home, R.id.button2);
        assertEquals("Deleted!", dialog.getTitleText());
        assertEquals(0, saved(home).getCount());
        assertFalse(new File(home.getFilesDir(), "composertabs/riff.gts").exists());
    }

    @Test
    public void shareSendsTheFileToTheServer() throws Exception {
        Activity_Home home = saveRiff();
        // No server yet: the share fails, and the dialog says so.
        SweetAlertDialog failed = confirmOnFirstRow(home, R.id.editbutton);
        // With nothing listening on the port the upload fails, and the dialog turns to its error
        // type.
        waitFor(() -> failed.getAlerType() == SweetAlertDialog.ERROR_TYPE);
        // The port is the part of server_domain after the colon, so a domain ending in :8080 gives
        // 8080.
        int port = Integer.parseInt(App_World.server_domain.split(":")[1]);
        HttpServer server = ShareServer.start(port, pending.getRoot());
        try {
            SweetAlertDialog dialog = confirmOnFirstRow(home, R.id.editbutton);
            waitFor(() -> dialog.getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
            assertEquals("File Shared!", dialog.getTitleText());
            File shared = new File(pending.getRoot(), "riff.gts");
            // The file can still be filling when the dialog shows success, so its length is
            // polled.
            waitFor(() -> shared.length() > 0);
            String json = new String(Files.readAllBytes(shared.toPath()), "UTF-8");
            // The server must receive the exact text the app stored.
            assertEquals(new common_functions().read_file("riff", home), json);
            assertTrue(json.contains("\"bapm\":90"));
        } finally {
            server.stop(0);
        }
    }
}
