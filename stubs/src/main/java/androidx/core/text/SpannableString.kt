// Stand-in for androidx.core:core-ktx's toSpannable, the app's one AndroidX import.
package androidx.core.text

import android.text.Spannable
import android.text.SpannableString

/** This text as a Spannable, keeping its spans. */
fun CharSequence.toSpannable(): Spannable = SpannableString.valueOf(this)
