package app.cyvovel.android.presentation.common.ext
