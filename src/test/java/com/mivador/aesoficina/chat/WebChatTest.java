/*
 * Opens the web chat from the main menu with the stub server and branch set up, and checks the URL
 * the page loads and how the back key leaves it.
 */
package com.mivador.aesoficina.chat;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.chat.activity.WebChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web chat page. */
@RunWith(RobolectricTestRunner.class)
public class WebChatTest {

    @Test
    public void theChatPageLoadsAndBackLeavesIt() throws Exception {
        server();
        configureBranch();
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnChat).performClick();
        WebChat chat = follow(menu, WebChat.class);
        WebView page = chat.findViewById(R.id.webview);
        assertEquals("https://www.chat-portal.example/site/webchat.html", shadowOf(page).getLastLoadedUrl());

        // Back is sent straight to onKeyDown; the screen then loads about:blank into the WebView
        // and finishes, as the two asserts below check.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        assertTrue(chat.isFinishing());
    }
}
