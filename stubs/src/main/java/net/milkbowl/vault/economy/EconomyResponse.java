// Stand-in for Vault's EconomyResponse (not the real API): what a deposit gives back; nothing reads it here.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
