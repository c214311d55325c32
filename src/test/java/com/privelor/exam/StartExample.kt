/*
 * Walks the app the way a first-time user meets it: from the launcher's splash, through the
 * questionnaire if it appears, past the agreement, then to each main tab, with no assertions. Each
 * step that starts a screen is followed by next, which builds the started activity from its
 * intent. run and StandIn.idleUntil then move the clock on and let replies arrive. show records
 * each screen as a line of its visible texts on standard output and as a PNG, while agree, tab and
 * tapItem press the views that move the flow on.
 */
package com.privelor.exam

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.common.weight.magicindicator.MagicIndicator
import com.privelor.exam.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start example (README "Start"): launches the app as a user meets it on first launch and
 * follows each screen it opens, printing its visible texts and writing target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartExample {

    @Test
    fun start() {
        StandIn.connect()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        // Built from the launcher intent, the same one the home screen would send.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        show("1-splash", splash)
        // Moves the clock past the splash's delay so that it starts its next screen.
        run(1100)
        var screen = next(splash)
        // The questionnaire appears only on some starts; otherwise the splash leads straight to
        // the main screen.
        if (screen.javaClass.simpleName == "TestActivity") {
            agree(screen)
            show("2-questionnaire-name", screen)
            screen.findViewById<EditText>(R.id.et_name).setText("小明")
            screen.findViewById<View>(R.id.tv_finish_input).performClick()
            run(3500)
            show("3-questionnaire-job", screen)
            tapItem(screen.findViewById(R.id.recyclerViewJob), 0)
            run(2500)
            // each question: pick the first option, confirm
            while (screen.findViewById<TextView>(R.id.tv_sure).text != "完成") {
                show("4-questionnaire-question", screen)
                tapItem(screen.findViewById(R.id.recyclerViewOption), 0)
                screen.findViewById<View>(R.id.tv_sure).performClick()
                run(3500)
            }
            show("5-questionnaire-done", screen)
            screen.findViewById<View>(R.id.tv_sure).performClick()
            // Confirming the finished questionnaire starts the main screen.
            screen = next(screen)
        }
        agree(screen)
        val names = listOf("home", "study-camp", "mine")
        for (i in names.indices) {
            tab(screen, i).performClick()
            run(500)
            StandIn.idleUntil(millis = 1500)
            // Numbered after the questionnaire shots: 6-main-home, 7-main-study-camp, 8-main-mine.
            show("${6 + i}-main-${names[i]}", screen)
        }
    }

    /** Accepts the first-launch agreement if it is showing. */
    private fun agree(activity: Activity) {
        // Typed View? because the agreement may be absent; then findViewById gives null and
        // nothing is pressed.
        activity.findViewById<View?>(R.id.tv_agree)?.let {
            show("agreement-" + activity.javaClass.simpleName, activity)
            it.performClick()
            run(300)
        }
        // With no condition given, idleUntil always waits the full 1.5 s.
        StandIn.idleUntil(millis = 1500)
    }

    private fun next(from: Activity): Activity {
        // Takes the intent the activity started; when nothing was started, this is null and the
        // call fails at intent.component.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // Built with that same intent, so the new screen sees its extras.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        run(300)
        StandIn.idleUntil(millis = 1500)
        return activity
    }

    /** Title view [index] of the main screen's tab bar (the navigator's row of titles). */
    private fun tab(activity: Activity, index: Int): View {
        val navigator = activity.findViewById<MagicIndicator>(R.id.magicIndicator).navigator!!
        // The navigator's first child holds a container whose children are the tab titles, in tab
        // order.
        return ((navigator.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(index)
    }

    private fun tapItem(list: RecyclerView, position: Int) {
        // An exact width with an at-most height lets the list measure to its content before
        // layout, so holders exist for the positions shown; the !! fails if position was not laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 720, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        run(100)
    }

    /** Advances the main looper's clock in small steps, so animations and delayed posts run. */
    private fun run(millis: Long) {
        var left = millis
        while (left > 0) {
            // Steps of 50 ms: 1100 ms is 22 steps, and a value that is not a multiple of 50, such
            // as 120, rounds up to 150.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left -= 50
        }
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        fun walk(v: View) {
            // Hidden views, and everything below them, are skipped.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString().replace("\n", " / "))
            if (v is ViewGroup) for (c in 0 until v.childCount) walk(v.getChildAt(c))
        }
        walk(root)
        println("== $name (${activity.javaClass.simpleName}): " + texts.joinToString(" | "))
        // Lays the decor view out again at its current size so the drawing matches what is on
        // screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory; a file with the same name is overwritten.
        val out = File("target/screens/$name.png")
        out.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value of 100 only fills the parameter.
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
