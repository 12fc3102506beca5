// The views of layout a_movie_player under the names the kotlin-android-extensions plugin gives them; that plugin
// does not run with the Kotlin version of this build.
package kotlinx.android.synthetic.main.a_movie_player

import android.app.Activity
import android.widget.Button
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.ui.controls.MovieMakerProgressBar
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Each getter calls findViewById again on every access and keeps nothing, so code that touches a
 * view often can hold it in a local.
 */
val Activity.playerView: PlayerView get() = findViewById(R.id.playerView)
val Activity.btnClose: Button get() = findViewById(R.id.btnClose)
val Activity.btnPlay: Button get() = findViewById(R.id.btnPlay)
val Activity.btnPause: Button get() = findViewById(R.id.btnPause)
val Activity.btnDelete: Button get() = findViewById(R.id.btnDelete)
/**
 * The declared type must match the view class in the layout, or the access fails with a cast
 * error.
 */
val Activity.movieProgressBar: MovieMakerProgressBar get() = findViewById(R.id.movieProgressBar)
