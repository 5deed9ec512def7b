package com.fenrarix.client.util

import com.alibaba.fastjson.JSON
import com.fenrarix.client.BLApplication
import com.fenrarix.client.bean.DataBean
import java.io.File

/** The first page of articles, kept in a file of the app's cache folder. */
object ArticleCache {

    fun load() = File(BLApplication.getCtx()!!.cacheDir, "articles.json")

    fun read(file: File): List<DataBean> = if (file.exists()) JSON.parseArray(file.readText(), DataBean::class.java) else listOf()

    fun write(data: List<DataBean>, file: File) = file.writeText(JSON.toJSONString(data))
}
