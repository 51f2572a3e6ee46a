package com.EvbeVan.iProcess.di;

import i.d.a.a.e_2;
import i.d.a.a.g;

/**
 * Every get pulls a fresh value from valueProvider and builds a new result from the account
 * field's nick; nothing is cached here.
 */
public final class ValidatedStringProvider implements m.a.a<e_2<String>> {
  private final AccountField module;

  private final m.a.a<g> valueProvider;

  public ValidatedStringProvider(AccountField module,
      m.a.a<g> valueProvider) {
    this.module = module;
    this.valueProvider = valueProvider;
  }

  @Override
  public e_2<String> get() {
    return provideValidatedString(module, valueProvider.get());
  }

  public static ValidatedStringProvider create(AccountField module,
      m.a.a<g> valueProvider) {
    return new ValidatedStringProvider(module, valueProvider);
  }

  public static e_2<String> provideValidatedString(AccountField module, g value) {
    return k.b.b_2.c(module.getNick(value), "Cannot return null from a non-@Nullable @Provides method");
  }
}
