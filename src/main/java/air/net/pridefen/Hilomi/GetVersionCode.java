/*
 * Prints a fixed version string to standard output when run.
 */
package air.net.pridefen.Hilomi;

public class GetVersionCode {

    public static void main(String[] args){
        System.out.println("1.1.10");
    }
}
