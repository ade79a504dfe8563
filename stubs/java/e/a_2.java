// Stand-in for Retrofit 2's BuiltInConverters under its obfuscated name (raw bodies are passed through by e.n).
package e;

public final class a_2 {
}
