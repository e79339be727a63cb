// Stands in for the ad library (com.sc.lib_ad) that fills information-flow ad slots; shows no ads.
package com.sc.lib_ad

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

fun loadInformationFlowAd(owner: LifecycleOwner, container: ViewGroup) {
}

fun loadInformationFlowAd(container: ViewGroup) {
}

fun destroyInformationFlowAd(owner: LifecycleOwner? = null) {
}
