package fr.welriren.items.push;

/**
 * Security part of a subscription answer. Nothing of it is read, so Gson leaves it empty.
 */
public class SecurityInfo {

}
