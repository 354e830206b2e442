/*
 * Declares an empty package-private class with no fields or methods.
 */
package srl.m3s.faro.app.ui.activity.common.model;

class PresidioAPIModel {
}
