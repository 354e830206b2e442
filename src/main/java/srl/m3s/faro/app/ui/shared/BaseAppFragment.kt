package srl.m3s.faro.app.ui.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment

/**
 * Base for the app's fragments: inflates [layoutResId] and then, for each new view, calls
 * [onInitVariables], [onInitViews] and [onConfigViews] in this order.
 */
abstract class BaseAppFragment : Fragment() {

    abstract fun layoutResId(): Int

    /** Reads arguments and sets up fields before any view is looked up. */
    open fun onInitVariables() {}

    /** Looks up the views of the inflated layout. */
    open fun onInitViews(root: View) {}

    /** Sets listeners and fills the views found in [onInitViews]. */
    open fun onConfigViews() {}

    /**
     * The host receiving the workflow events, or null when the activity is not a [WorkflowHost].
     */
    val workflowHost: WorkflowHost?
        get() = activity as? WorkflowHost

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitVariables()
        onInitViews(view)
        onConfigViews()
    }

    /**
     * The button acts as the back key: the host's back handling runs, which pops the navigation
     * back stack or, when nothing is left to pop, finishes the activity.
     */
    fun setupBackButton(button: Button) {
        button.setOnClickListener {
            @Suppress("DEPRECATION")
            requireActivity().onBackPressed()
        }
    }
}
