package com.weldemex.v3.eslive.live

/**
 * The live room screen, as the routing of its parts' events sees it.
 */
class ViewManagerEventListener(val activity: LiveActivity)
