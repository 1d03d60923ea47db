/*
 * Banner zone constants, compiled into the Java class TopicPageFragmentKt.
 */
@file:JvmName("TopicPageFragmentKt")

package ru.zentevia.zhurnal.activity.topic.page

const val TOP_BANNER_ZONE = 29
const val BOTTOM_BANNER_ZONE = 30
