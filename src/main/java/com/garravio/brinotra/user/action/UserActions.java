/*
 * Lists the actions whose constant names Common.uploadBehavior sends as the "a" parameter.
 */
package com.garravio.brinotra.user.action;

/**
 * The user actions that Common.uploadBehavior records.
 */
public class UserActions {

    public enum UserActionEnum {
        ShopFavoriteAdd, ShopLike
    }
}
