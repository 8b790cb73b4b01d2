package com.torvobex.transportmanager.activities;

/**
 * Placeholder for the message thread list; the real screen replaces it.
 */
public class MessageActivity extends ParentActivity {
}
