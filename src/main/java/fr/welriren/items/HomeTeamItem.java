/*
 * Subclass of TeamItem with no added members, so it has exactly TeamItem's fields and behaviour.
 */
package fr.welriren.items;

public class HomeTeamItem extends TeamItem {

}
