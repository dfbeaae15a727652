package app.cyvovel.android.domain.common
