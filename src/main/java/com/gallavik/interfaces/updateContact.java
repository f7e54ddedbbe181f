/*
 * Callback contract telling an implementer to refresh its contact list.
 */
package com.gallavik.interfaces;

public interface updateContact {
    public void updateContactList();
}
