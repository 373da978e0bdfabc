package com.vivo.mobilead.net;

/**
 * The common base of the ad SDK's request types; it holds nothing of its own.
 */
public class BaseRequest2 {
}
