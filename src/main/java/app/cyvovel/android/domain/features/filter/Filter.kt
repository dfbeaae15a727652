package app.cyvovel.android.domain.features.filter
