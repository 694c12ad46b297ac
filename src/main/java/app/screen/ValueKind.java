package app.screen;

/**
 * Two constants with empty bodies, each compiled as its own anonymous subclass.
 */
public enum ValueKind {

    DEFAULT() {
    },

    STRING() {
    },
    ;

}
