// Stand-in for the TopOn SDK (com.anythink), an ad service: splash "eye" ad handle (empty here).
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
