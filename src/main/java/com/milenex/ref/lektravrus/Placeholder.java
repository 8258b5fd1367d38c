package com.milenex.ref.lektravrus;

class Placeholder
{
}
