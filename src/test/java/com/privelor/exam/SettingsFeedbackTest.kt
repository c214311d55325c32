/*
 * Checks the settings, about, feedback and web screens under Robolectric. Each test starts logged
 * out with empty preferences, until it calls StandIn.login. Screens are driven by clicks on their
 * views. idle pumps the main looper until a condition holds, so server replies and toasts arrive,
 * and rows lays a list out so its children can be clicked. Server state is read through
 * StandIn.server, and setSeedVersion rewrites by reflection the version the server reports,
 * restoring it afterwards.
 */
package com.privelor.exam

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.common.weight.xpopup.core.ImageViewerPopupView
import com.module.common.util.SpUtils
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.activity.AboutUsActivity
import com.privelor.exam.ui.activity.FeedBackActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.activity.SettingActivity
import com.privelor.exam.ui.activity.WebDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsFeedbackTest {

    @Before
    fun setUp() {
        StandIn.connect()
        // SpUtils keeps the first test's preferences object: start each test logged out with no history
        SpUtils.getInstance()!!.edit().clear().commit()
    }

    @Test
    fun settingsShowVersionClearCacheAndAccountRowsOnlyWhenLoggedIn() {
        // The first activity only supplies cacheDir; a second one is built after the file is
        // written, so its cache size is read with the file in place.
        var a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // 3 * 1024 = 3072 bytes, which the screen shows below as 3.00KB.
        File(a.cacheDir, "c/big.bin").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3 * 1024))
        a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("v2.0.0", text(a, R.id.tv_version))
        assertEquals("3.00KB", text(a, R.id.tv_cache))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_log_out).visibility)
        a.findViewById<View>(R.id.rl_clear_cache).performClick()
        // Clearing the cache updates the label at once, with no looper pump in between.
        assertEquals("0K", text(a, R.id.tv_cache))
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        // Once logged in, a new settings screen shows the log-out and account-cancellation rows
        // that were hidden before.
        StandIn.login()
        a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_log_out).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_account_cancellation).visibility)
    }

    @Test
    fun updateOfferedOnlyForNewerVersionAndDownloads() {
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Makes the server's version equal to the app's own 2.0.0, so no update is offered. The
        // value it replaces, the newer version, is kept so it can be restored.
        val newest = setSeedVersion("2.0.0")
        try {
            a.findViewById<View>(R.id.rl_version).performClick()
            // An equal version gives only the up-to-date toast and no dialog.
            idle { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        } finally {
            // Restored in finally, so the rest of this test and later tests see the newer version.
            setSeedVersion(newest)
        }
        a.findViewById<View>(R.id.rl_version).performClick()
        idle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Accepting the dialog starts the download, which ends in an install screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        // Read from the application's shadow, so an activity started through the application
        // context is seen; the wait keeps the first intent found.
        idle { shadowOf(a.application).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The data URI opens through the content resolver, and the text of the downloaded file
        // names the version the server offered.
        assertEquals("stand-in package $newest", a.contentResolver.openInputStream(install!!.data!!)!!.reader().readText())
    }

    @Test
    fun aboutShowsVersionAndOpensAgreementPages() {
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("v2.0.0", text(a, R.id.tv_version))
        a.findViewById<View>(R.id.tv_policy).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(WebDetailsActivity::class.java.name, next.component?.className)
        assertEquals("隐私政策", next.getStringExtra("title"))
        // The policy link opens the web screen with its title and a URL that ends in the policy
        // file name.
        assertTrue(next.getStringExtra("webUrl")!!.endsWith("exam_privacy_policy.html"))
    }

    @Test
    fun feedbackWithTwoImagesReachesServer() {
        StandIn.login()
        val a = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Selects the second feedback type, which is sent below as type "2".
        rows(a.findViewById(R.id.recycler_view))[1].performClick()
        // etDesc is a group whose first child is the text box and whose second child is the
        // counter.
        val desc = a.findViewById<ViewGroup>(R.id.etDesc)
        (desc.getChildAt(0) as EditText).setText("页面加载慢")
        // The counter shows the text length over 200: 页面加载慢 is 5 characters.
        assertEquals("5/200", (desc.getChildAt(1) as TextView).text.toString())
        a.findViewById<EditText>(R.id.et_phone).setText("13900000000")
        val grid = a.findViewById<GridView>(R.id.gridView)
        // The first grid cell opens a picker, which is awaited as a start for result.
        rows(grid)[0].findViewById<View>(R.id.ivImage).performClick()
        idle { shadowOf(a).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Three 64-byte files, each filled with its own index, passed as file URIs.
        val uris = (1..3).map { i -> Uri.fromFile(File(a.filesDir, "p$i.png").apply { writeBytes(ByteArray(64) { i.toByte() }) }) }
        // All three URIs go in one ClipData, the way a multi-select picker returns them.
        val clip = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])); addItem(ClipData.Item(uris[2])) }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().apply { clipData = clip })
        // With three images picked, the grid shows 4 cells.
        idle { grid.adapter.count == 4 }
        // Deleting the third cell leaves 3 cells.
        rows(grid)[2].findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(3, grid.adapter.count)
        // Tapping an image opens the viewer popup among the window's views, found by searching the
        // decor view.
        rows(grid)[0].findViewById<View>(R.id.ivImage).performClick()
        assertTrue(find(a.window.decorView) { it is ImageViewerPopupView })
        // On success the screen shows a toast and finishes.
        a.findViewById<View>(R.id.tv_submit).performClick()
        idle { ShadowToast.getTextOfLatestToast() == "反馈成功" }
        assertTrue(a.isFinishing)
        val sent = StandIn.server.feedbacks().last()
        assertEquals(listOf("2", "页面加载慢", "13900000000"), listOf(sent["type"], sent["content"], sent["phone"]))
        // Three picked minus one deleted leaves 2 uploaded paths under the files dir, joined by
        // commas in img.
        assertEquals(2, sent["img"]!!.split(",").count { it.contains("/files/") })
    }

    @Test
    fun feedbackRefusedAsTheScreenSays() {
        StandIn.login()
        val a = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Counted first, so the end of the test can show that no feedback was stored.
        val sent = StandIn.server.feedbacks().size
        a.findViewById<View>(R.id.tv_submit).performClick()
        // Empty text is refused before the type is checked.
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast())
        (a.findViewById<ViewGroup>(R.id.etDesc).getChildAt(0) as EditText).setText("  ")
        a.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请选择您的反馈类型", ShadowToast.getTextOfLatestToast())
        // blank text passes the screen's check; the server's refusal is shown, the screen stays
        rows(a.findViewById(R.id.recycler_view))[0].performClick()
        a.findViewById<View>(R.id.tv_submit).performClick()
        idle { ShadowToast.getTextOfLatestToast() == "请填写反馈内容" }
        assertTrue(!a.isFinishing)
        // No feedback reached the server.
        assertEquals(sent, StandIn.server.feedbacks().size)
    }

    @Test
    fun webPageLoadsWithUserAgentAndBridgeAnswersUserId() {
        val url = "https://app.example/web/help"
        val a = Robolectric.buildActivity(WebDetailsActivity::class.java,
            Intent().putExtra("webUrl", url).putExtra("title", "帮助")).setup().get()
        val web = a.findViewById<android.webkit.WebView>(R.id.awb)
        // The WebView's shadow records the URL that was loaded into it.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The user agent ends with the app's tag and version.
        assertTrue(web.settings.userAgentString.endsWith(" AuraApp/2.0.0"))
        assertEquals("帮助", text(a, R.id.title_actv))
        // Built directly over the activity, so its methods can be called the way page script would
        // call them.
        val bridge = WebDetailsActivity.WebInterface(a)
        // Logged out, the bridge answers with an empty id and starts a login screen.
        assertEquals("", bridge.getUserId())
        idle { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(LoginCodeActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        StandIn.login()
        // After login the bridge returns the logged-in user's id.
        assertEquals(UserManager.getInstance().userId, bridge.getUserId())
        bridge.ghJumpSmallApp("gh_test")
        // Under Robolectric the small-app jump ends in this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun idle(done: () -> Boolean) {
        var ok = false
        // Each poll advances the main looper by 100 ms of clock and records done's answer; the
        // assertion catches the silent 10 s timeout of idleUntil.
        StandIn.idleUntil({ ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done().also { ok = it } })
        assertTrue("timed out", ok)
    }

    /** The children of a list after a layout pass. */
    private fun rows(list: ViewGroup): List<View> {
        // Uses an exact size of 1080 x 4000; only children laid out within it are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * True if v or any view below it matches, searching depth first and stopping at the first
     * match.
     */
    private fun find(v: View, match: (View) -> Boolean): Boolean =
        match(v) || (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it), match) })

    /** Sets the stand-in's seed version (StandInServer.seed.version.version); returns the one it had. */
    private fun setSeedVersion(value: String): String {
        val seed = StandInServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(StandIn.server)
        val v = seed.javaClass.getDeclaredField("version").apply { isAccessible = true }.get(seed)
        val f = v.javaClass.getDeclaredField("version").apply { isAccessible = true }
        // Reads the old value before setting the new one, so calling again with the returned value
        // undoes the change.
        return (f.get(v) as String).also { f.set(v, value) }
    }
}
