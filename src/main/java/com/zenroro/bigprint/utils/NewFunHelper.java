package com.zenroro.bigprint.utils;

import defaultpackage.ItemRepository;
import defaultpackage.PrefsStore;

/** Tells whether the home page has functions the user has not seen yet. */
public class NewFunHelper {
    private static final NewFunHelper INSTANCE = new NewFunHelper();

    public static NewFunHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing stored counts as 0 seen, so any item at all makes this true.
     */
    public boolean hasNewFun() {
        return PrefsStore.getInstance().getInt("new_fun_seen", 0) < ItemRepository.getInstance().getItems(false).size();
    }
}
