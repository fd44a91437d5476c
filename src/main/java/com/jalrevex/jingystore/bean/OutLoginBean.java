/*
 * Adds nothing to ResponseBean; the response carries only code, status and message.
 */
package com.jalrevex.jingystore.bean;

public class OutLoginBean extends ResponseBean {
}
