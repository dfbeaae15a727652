package app.cyvovel.android.data.features.filter
