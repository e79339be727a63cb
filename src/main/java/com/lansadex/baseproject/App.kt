package com.lansadex.baseproject

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.kongzue.dialogx.DialogX
import com.lansadex.lib_base.utils.MMKVUtils
import com.lansadex.stubs.StubRoutes

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        DialogX.init(this)
        MMKVUtils.init(this)
        // ARouter finds its route tables by scanning the installed APK's dex files. Where there are
        // none to scan (the app running on the JVM), its own interceptor group and the pages of the
        // other modules (stand-ins in stubs/) are registered here, one group per path's first part.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        StubRoutes.pages.entries.groupBy { it.key.split("/")[1] }.forEach { (group, pages) ->
            ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
                pages.forEach { (path, page) ->
                    atlas[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, group, null, -1, Int.MIN_VALUE)
                }
            })
        }
    }
}
