/*
 * Android Application subclass that stores itself and its application context in static fields,
 * then starts the app's libraries in a fixed order. attachBaseContext and onCreate are each
 * wrapped in NBSAppInstrumentation begin and end calls. onCreate must set instance and ctx before
 * initAll, because initSession builds a UserSession whose PreferenceStore dereferences
 * getInstance() with !! and whose setup reads getCtx(). onTerminate shuts down the Sugar ORM
 * context that onCreate opened.
 */
package com.fenrarix.client

import android.app.Application
import android.content.Context
import android.os.Process
import android.support.multidex.MultiDex
import com.fenrarix.client.router.RouterInterceptor
import com.fenrarix.client.storage.AppKeys
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.util.AppConfig
import com.fenrarix.client.util.AppHelper
import com.fenrarix.client.util.AppInitializer
import com.fenrarix.client.util.AppStorage
import com.fenrarix.client.util.ProcessHelper
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.leon.channel.helper.ChannelReaderUtil
import com.lzh.nonview.router.RouterConfiguration
import com.lzh.router.RouterRuleCreator
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.orm.SugarContext
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport
import com.tendcloud.tenddata.TCAgent

@NBSInstrumented
class BLApplication : Application() {

    companion object {
        /**
         * Both fields stay null until onCreate runs or a setter below assigns them, so the getters
         * return null before then.
         */
        private var instance: BLApplication? = null
        private var ctx: Context? = null

        @JvmStatic
        fun getInstance(): BLApplication? {
            return instance
        }

        @JvmStatic
        fun getCtx(): Context? {
            return ctx
        }

        @JvmStatic
        fun setCtx(context: Context?) {
            ctx = context
        }

        @JvmStatic
        fun setInstance(application: BLApplication?) {
            instance = application
        }
    }

    /**
     * Runs when the object is constructed, before attachBaseContext, so every SmartRefreshLayout
     * built later gets a ClassicsHeader by default.
     */
    init {
        // ClassicsHeader样式设置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
    }

    override fun attachBaseContext(base: Context) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base)
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can load for the
        // setup code that follows.
        MultiDex.install(base)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        SugarContext.init(this)
        instance = this
        // Read from the instance just assigned, so ctx is the application context, not the base
        // context given to attachBaseContext.
        ctx = instance?.applicationContext
        //初始化代码
        initAll()
        NBSAppInstrumentation.applicationCreateEndIns()
    }

    override fun onTerminate() {
        super.onTerminate()
        SugarContext.terminate()
    }

    private fun initAll() {
        initStartup()
        initTalkingData()
        initRouter()
        initLogger()
        AppStorage.getInstance().init()
        initBugly()
        AppHelper.init(this)
        initNbsAgent()

        initSession()
        initExtras()
    }

    private fun initNbsAgent() {
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY")
                .withLocationServiceEnabled(true)
                .start(this.applicationContext)
    }

    private fun initStartup() {
        AppConfig.getInstance().init(1)
    }

    private fun initTalkingData() {
        // The channel read from the installed package is passed to TCAgent together with the app
        // id from AppKeys.
        val channel = ChannelReaderUtil.getChannel(this)
        TCAgent.init(this, AppKeys.talkingDataAppId, channel)
    }

    private fun initBugly() {
        val packageName = applicationContext.packageName
        val processName = ProcessHelper.getProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(applicationContext)

        // Crash reports are uploaded only from the main process, whose name equals the package
        // name, and a null name also counts as main; a process named packageName plus ":remote"
        // gets false.
        strategy.setUploadProcess(processName == null || processName == packageName)
        // 初始化Bugly
        CrashReport.initCrashReport(applicationContext, AppKeys.buglyAppId, false, strategy)
    }

    private fun initRouter() {
        // Both calls act on the shared RouterConfiguration, so the routes and the interceptor
        // apply across the whole app.
        RouterConfiguration.get().addRouteCreator(RouterRuleCreator())
        RouterConfiguration.get().setInterceptor(RouterInterceptor())
    }

    private fun initLogger() {
        val config = LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .tag("blzk_log")
                .build()

        val androidPrinter = AndroidPrinter()
        // Files are written in the cache directory and named by date; NeverBackupStrategy never
        // backs a file up, and LogLevel.ALL lets every level reach both printers.
        val filePrinter = FilePrinter.Builder(cacheDir.absolutePath)  // 指定日志保存在哪里
                .fileNameGenerator(DateFileNameGenerator())
                .backupStrategy(NeverBackupStrategy())
                .build()
        XLog.init(config, androidPrinter, filePrinter)         // 同时输出到控制面板和文件里
    }

    private fun initSession() {
        // Replaces any current session with a new one that reloads the saved token.
        UserSession.reset()
    }

    private fun initExtras() {
        AppInitializer.init()
    }
}
