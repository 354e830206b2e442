/*
 * Declares the method a component implements to inject a ChooseCustomerFragment.
 */
package srl.m3s.faro.app.ui.shared;

public interface ChooseCustomerFragment_GeneratedInjector {
  void injectChooseCustomerFragment(ChooseCustomerFragment chooseCustomerFragment);
}
