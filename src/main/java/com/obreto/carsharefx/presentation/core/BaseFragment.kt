/*
 * Base fragment that injects a tracking service in onCreate, sends its optional tracking event
 * when it becomes visible to the user, and calls onFirstStart on the first resume of an instance
 * created without saved state. It also dims and disables menu items. It relays fragment transition
 * animation callbacks to registered listeners while keeping a running flag, so subclasses can
 * ignore input mid-transition.
 */
package com.obreto.carsharefx.presentation.core

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import java.util.LinkedList
import javax.inject.Inject

abstract class BaseFragment : Fragment(), Animation.AnimationListener {

    @Inject lateinit var trackingService: TrackingService

    open val trackingEvent: TrackingEvent? = null


    /**
     * True only when onCreate got no saved state, so a restored fragment never counts as a first
     * start.
     */
    private var isFreshStart: Boolean = false
    /**
     * Set on the first pause and never cleared, so isFirstStart turns false for every later
     * resume.
     */
    private var paused: Boolean = false

    private var visibleToUser: Boolean = false
    val isFirstStart: Boolean
        get() = isFreshStart && !paused

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getAppComponent(context).inject(this)
        isFreshStart = savedInstanceState == null

        // A visibility hint can arrive before onCreate, when trackingService is not yet injected;
        // it is stored and replayed here.
        if (visibleToUser) onAppear()
    }

    open fun onFirstStart() {
    }

    override fun onResume() {
        super.onResume()
        if (isFirstStart) {
            onFirstStart()
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        // Tracks immediately only when already resumed; a hint received before onCreate is handled
        // there instead.
        if (isResumed && isVisibleToUser) onAppear()
    }

    private fun onAppear() {
        trackingEvent?.run { trackingService.trackEvent(this) }
    }

    open fun enableAllMenuItems(menu: Menu, enabled: Boolean) {
        val menuItemsCount = menu.size()
        for (i in 0 until menuItemsCount) {

            val item = menu.getItem(i)
            enableMenuItem(item, enabled)
        }
    }


    /**
     * Disabled items stay visible but their icon alpha drops from 255 to 100, about 39% opacity.
     */
    open fun enableMenuItem(item: MenuItem, enabled: Boolean) {
        if (enabled) {
            item.isEnabled = true
            item.icon?.alpha = 255
        } else {
            item.isEnabled = false
            item.icon?.alpha = 100
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // With no animation resource, listeners get an immediate start-then-end pair so nothing
        // waits for callbacks that will never come; the running flag is left untouched.
        if (nextAnim == 0)
        {
            animationListeners.forEach { it.onAnimationStart(null) }
            animationListeners.forEach { it.onAnimationEnd(null) }
            return null
        }

        // The fragment registers itself as listener, so its own callbacks update the running flag
        // and fan out to added listeners.
        AnimationUtils.loadAnimation(activity, nextAnim).run {
            setAnimationListener(this@BaseFragment)
            return this
        }
    }

    // this is needed to provide information about fragment animation, so we can avoid some
    // side effects while fragment is animating (for example not process click events)
    private var fragmentAnimationRunning = false
    override fun onAnimationStart(animation: Animation?) {
        fragmentAnimationRunning = true
        animationListeners.forEach { it.onAnimationStart(animation) }
    }

    override fun onAnimationRepeat(animation: Animation?) {
        fragmentAnimationRunning = true
        animationListeners.forEach { it.onAnimationRepeat(animation) }
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragmentAnimationRunning = false
        animationListeners.forEach { it.onAnimationEnd(animation) }
    }


    open fun isFragmentAnimationRunning():Boolean = fragmentAnimationRunning

    /**
     * Listeners are notified in insertion order; adding one twice notifies it twice, and remove
     * drops only the first match.
     */
    private val animationListeners=LinkedList< Animation.AnimationListener>()

    fun addAnimationListener(animationListener: Animation.AnimationListener)
    {
        animationListeners.add(animationListener)
    }

    fun removeAnimationListener(animationListener: Animation.AnimationListener)
    {
        animationListeners.remove(animationListener)
    }

}
