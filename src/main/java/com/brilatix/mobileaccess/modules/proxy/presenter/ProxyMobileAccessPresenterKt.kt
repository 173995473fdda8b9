package com.brilatix.mobileaccess.modules.proxy.presenter
