// Stand-in for the framework's UicontrolConfig.
package com.zoho.yali.config;

/**
 * The config of one UI control.
 */
public record UicontrolConfig() {
}
