package com.bw.gamecomb.lite.model;

/**
 * What a payment listener is told a payment is for; the order's fields stand in PayInfo.
 */
public class ConsumeInfo {
}
