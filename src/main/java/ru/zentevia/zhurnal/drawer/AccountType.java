/*
 * Maps a numeric account type to one of four drawer menu variants and picks the MenuCreator method
 * that builds it. A static table filled from values() lets valueOf(int) turn an integer code into
 * a constant. Each constant's createMenu calls exactly one builder, and SELLER and COMPANY share
 * the shop menu.
 */
package ru.zentevia.zhurnal.drawer;

import androidx.collection.ArrayMap;

public enum AccountType {
  UNAUTHORIZED(-1) {
    @Override
    public void createMenu(final MenuCreator menuCreator) {
      menuCreator.createDefaultMenu();
    }
  },
  AUTHORIZED(0) {
    @Override
    public void createMenu(final MenuCreator menuCreator) {
      menuCreator.createAuthMenu();
    }
  },
  SELLER(1) {
    @Override
    public void createMenu(final MenuCreator menuCreator) {
      menuCreator.createShopMenu();
    }
  },
  COMPANY(2) {
    @Override
    public void createMenu(final MenuCreator menuCreator) {
      menuCreator.createShopMenu();
    }
  };

  /**
   * Keyed by each constant's code. valueOf(int) returns null for a code not in the table, such as
   * 3.
   */
  private static final ArrayMap<Integer, AccountType> ALL_TYPES = new ArrayMap<>();

  static {
    for (AccountType accountType : values()) {
      ALL_TYPES.put(accountType.type, accountType);
    }
  }

  private int type;

  public int getType() {
    return type;
  }

  AccountType(final int type) {
    this.type = type;
  }

  public static AccountType valueOf(final int value) {
    return ALL_TYPES.get(value);
  }

  abstract void createMenu(final MenuCreator menuCreator);
}
