package fr.welriren.items.push;

/**
 * Notification part of a subscription answer. Nothing of it is read, so Gson leaves it empty.
 */
public class NotifInfo {

}
