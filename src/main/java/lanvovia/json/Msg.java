/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package lanvovia.json;

public class Msg {

}
