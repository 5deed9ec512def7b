package com.fenrarix.client.ui

interface BaseView

/** A view with no callbacks. */
interface StartView : BaseView
