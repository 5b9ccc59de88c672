package com.zenberel.comfocontrol.ui.zensadex

/**
 * Adds no behaviour; everything comes from ZensaDexActivity.
 */
class ZensaDexActivityTablet : ZensaDexActivity()
