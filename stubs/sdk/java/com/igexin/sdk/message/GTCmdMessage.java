// Stand-in for the Getui push SDK: a command result (the stand-in never sends one).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
